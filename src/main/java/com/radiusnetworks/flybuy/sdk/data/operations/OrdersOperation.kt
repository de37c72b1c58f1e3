/*
 * Joins local and remote order access: open orders come from the local store, and events go to the
 * remote operation.
 */
package com.radiusnetworks.flybuy.sdk.data.operations

import com.radiusnetworks.flybuy.sdk.data.order.LocalOrdersRepository
import com.radiusnetworks.flybuy.sdk.data.order.OrderEventInfo

internal class OrdersOperation(
    private val localOrdersRepository: LocalOrdersRepository,
    private val remoteOrdersOperation: RemoteOrdersOperation
) {
    fun getOpen() = localOrdersRepository.getOpen()

    fun event(orderEventInfo: OrderEventInfo) = remoteOrdersOperation.event(orderEventInfo)
}
