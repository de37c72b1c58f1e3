/*
 * Public entry point for orders, reached through FlyBuy.orders. Every access to ordersOperation
 * asks InjectorUtils again for the operation and its repositories. These are built from the
 * application context, so no activity is held. getOpen reads the database on the caller's thread,
 * and event hands the event to the remote side.
 */
package com.radiusnetworks.flybuy.sdk.manager

import android.content.Context

import com.radiusnetworks.flybuy.sdk.data.operations.OrdersOperation
import com.radiusnetworks.flybuy.sdk.data.order.OrderEventInfo
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import com.radiusnetworks.flybuy.sdk.di.InjectorUtils

/**
 * Manager for [Order]s.
 *
 * This is accessed via [com.radiusnetworks.flybuy.sdk.FlyBuy.orders].
 *
 * @param context used internally to create the order repositories.
 */
class OrderManager internal constructor(context: Context) {
    private val applicationContext = context.applicationContext

    internal val ordersOperation: OrdersOperation
        get() = InjectorUtils.getOrdersOperation(
            InjectorUtils.getLocalOrdersRepository(applicationContext),
            InjectorUtils.getRemoteOrdersRepository(applicationContext))

    /**
     * Returns the open [Order]s kept locally.
     */
    fun getOpen(): List<Order> = ordersOperation.getOpen()

    /**
     * Sends an order event to the backend.
     */
    fun event(orderEventInfo: OrderEventInfo) = ordersOperation.event(orderEventInfo)
}
