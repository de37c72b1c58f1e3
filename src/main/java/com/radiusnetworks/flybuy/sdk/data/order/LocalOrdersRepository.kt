/*
 * Synchronous access to orders stored on the device.
 */
package com.radiusnetworks.flybuy.sdk.data.order

import com.radiusnetworks.flybuy.sdk.data.room.domain.Order

internal interface LocalOrdersRepository {
    fun getOpen(): List<Order>
}
