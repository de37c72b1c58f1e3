/*
 * Queues one POST per event and returns at once; the caller never sees the outcome, and the
 * returned JSON is ignored. For example, order 3 with PERMISSION_UPDATE and AUTHORIZED_ALWAYS
 * posts to /orders/3/events with those two names as values.
 */
package com.radiusnetworks.flybuy.sdk.data.order

import android.content.Context

import com.radiusnetworks.flybuy.sdk.data.common.Backend

import org.json.JSONObject

import timber.log.Timber

/**
 * Sends order events to the backend, off the main thread; a failure is logged.
 */
internal class RemoteOrdersDataStore(private val context: Context) : RemoteOrdersRepository {
    override fun event(orderEventInfo: OrderEventInfo) {
        Backend.async<JSONObject>({ _, error -> error?.let { Timber.e(it, "Order event not sent") } }) {
            Backend.request("POST", "/orders/${orderEventInfo.orderId}/events", JSONObject()
                .put("event_type", orderEventInfo.eventType.name)
                .put("location_permission_state", orderEventInfo.locationPermissionState.name))
        }
    }
}
