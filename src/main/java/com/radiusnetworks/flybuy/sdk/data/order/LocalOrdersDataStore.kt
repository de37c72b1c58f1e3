/*
 * Reads every order row synchronously and keeps the open ones, filtering in memory rather than in
 * SQL.
 */
package com.radiusnetworks.flybuy.sdk.data.order

import com.radiusnetworks.flybuy.sdk.data.room.database.AppDatabase

/**
 * Orders kept in Room.
 */
internal class LocalOrdersDataStore(private val appDatabase: AppDatabase) : LocalOrdersRepository {
    override fun getOpen() = appDatabase.orderDao().all().filter { it.isOpen }
}
