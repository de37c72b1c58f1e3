/*
 * Local sites repository backed by the shared Room database.
 */
package com.radiusnetworks.flybuy.sdk.data.site

import com.radiusnetworks.flybuy.sdk.data.room.database.AppDatabase

internal class LocalSitesDataStore(private val appDatabase: AppDatabase) : LocalSitesRepository
