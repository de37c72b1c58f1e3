/*
 * The locally kept customer; its token is sent as the bearer token on upgrade and update.
 */
package com.radiusnetworks.flybuy.sdk.data.room.domain

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "customers")
data class Customer(
    @PrimaryKey val id: Int,
    val token: String,
    val name: String,
    val phone: String,
    val email: String?
)
