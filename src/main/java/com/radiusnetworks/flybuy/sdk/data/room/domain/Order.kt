/*
 * An order row. isOpen compares state case-sensitively, so "created" and "Completed" count as
 * open, while "completed" does not.
 */
package com.radiusnetworks.flybuy.sdk.data.room.domain

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "orders")
data class Order(
    @PrimaryKey val id: Int,
    val state: String
) {
    /** An order is open until it is completed or cancelled. */
    val isOpen: Boolean
        get() = state != "completed" && state != "cancelled"
}
