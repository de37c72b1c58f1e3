/*
 * Order event kinds; the constant name is the value sent as event_type.
 */
package com.radiusnetworks.flybuy.sdk.data.order

enum class OrderEventType {
    PERMISSION_UPDATE
}
