package com.radiusnetworks.flybuy.sdk.data.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.radiusnetworks.flybuy.sdk.data.room.domain.Order

/**
 * Narrows the orders to the open ones.
 */
fun LiveData<List<Order>>.open(): LiveData<List<Order>> = map { orders -> orders.filter { it.isOpen } }
