/*
 * Room database holding customers and orders, created lazily as one instance for the whole
 * process.
 */
package com.radiusnetworks.flybuy.sdk.data.room.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.radiusnetworks.flybuy.sdk.data.room.dao.CustomerDao
import com.radiusnetworks.flybuy.sdk.data.room.dao.OrderDao
import com.radiusnetworks.flybuy.sdk.data.room.domain.Customer
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order

/**
 * Version 1 with no exported schema. Changing an entity's columns needs a higher version and a
 * migration, or opening an existing file fails.
 */
@Database(entities = [Customer::class, Order::class], version = 1, exportSchema = false)
internal abstract class AppDatabase : RoomDatabase() {
    abstract fun customerDao(): CustomerDao
    abstract fun orderDao(): OrderDao

    companion object {
        /**
         * Volatile so the null check outside the lock sees an instance built on another thread;
         * the second check inside the lock stops a second build.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Returns the one database. Main-thread reads are allowed: LocationManager reads the open
         * orders on the main thread.
         */
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "flybuy.db")
                .allowMainThreadQueries()
                .build()
                .also { instance = it }
        }
    }
}
