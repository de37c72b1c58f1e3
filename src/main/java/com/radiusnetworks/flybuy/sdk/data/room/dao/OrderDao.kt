/*
 * Reads the orders table either once, synchronously, or as LiveData that Room refreshes whenever
 * the table changes.
 */
package com.radiusnetworks.flybuy.sdk.data.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

import com.radiusnetworks.flybuy.sdk.data.room.domain.Order

@Dao
interface OrderDao {
    @Query("SELECT * FROM orders")
    fun all(): List<Order>

    @Query("SELECT * FROM orders")
    fun allLiveData(): LiveData<List<Order>>
}
