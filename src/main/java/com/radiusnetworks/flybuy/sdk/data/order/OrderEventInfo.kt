/*
 * One order event: which order, what happened, and the permission level at that time.
 */
package com.radiusnetworks.flybuy.sdk.data.order

import com.radiusnetworks.flybuy.sdk.data.location.LocationPermissionState

data class OrderEventInfo(
    val orderId: Int,
    val eventType: OrderEventType,
    val locationPermissionState: LocationPermissionState
)
