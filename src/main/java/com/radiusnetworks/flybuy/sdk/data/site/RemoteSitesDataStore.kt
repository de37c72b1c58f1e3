/*
 * Remote sites repository built from an Android context.
 */
package com.radiusnetworks.flybuy.sdk.data.site

import android.content.Context

internal class RemoteSitesDataStore(private val context: Context) : RemoteSitesRepository
