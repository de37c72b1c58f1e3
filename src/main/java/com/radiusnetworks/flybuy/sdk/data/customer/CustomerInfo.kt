/*
 * Name and phone, sent on create and update.
 */
package com.radiusnetworks.flybuy.sdk.data.customer

data class CustomerInfo(val name: String, val phone: String)
