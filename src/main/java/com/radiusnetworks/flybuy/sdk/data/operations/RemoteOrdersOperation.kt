/*
 * Passes order events straight to the remote repository and adds no queueing or error handling.
 */
package com.radiusnetworks.flybuy.sdk.data.operations

import com.radiusnetworks.flybuy.sdk.data.order.OrderEventInfo
import com.radiusnetworks.flybuy.sdk.data.order.RemoteOrdersRepository

internal class RemoteOrdersOperation(private val remoteOrdersRepository: RemoteOrdersRepository) {
    fun event(orderEventInfo: OrderEventInfo) = remoteOrdersRepository.event(orderEventInfo)
}
