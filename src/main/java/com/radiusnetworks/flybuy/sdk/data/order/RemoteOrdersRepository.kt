/*
 * Sends order events to the backend and returns nothing to the caller.
 */
package com.radiusnetworks.flybuy.sdk.data.order

internal interface RemoteOrdersRepository {
    fun event(orderEventInfo: OrderEventInfo)
}
