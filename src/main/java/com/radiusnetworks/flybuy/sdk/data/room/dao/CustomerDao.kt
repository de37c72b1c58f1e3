/*
 * Room queries on the customers table. getAll re-emits on every table change. getCurrent takes one
 * unordered row, so the store keeps only one row. insert overwrites any row with the same id.
 */
package com.radiusnetworks.flybuy.sdk.data.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.radiusnetworks.flybuy.sdk.data.room.domain.Customer

@Dao
interface CustomerDao {
    @Query("SELECT * FROM customers")
    fun getAll(): LiveData<List<Customer>>

    @Query("SELECT * FROM customers LIMIT 1")
    fun getCurrent(): Customer?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(customer: Customer)

    @Query("DELETE FROM customers")
    fun deleteAll()
}
