/*
 * Contract between CustomerOperation and the stores. getCustomers is observable and currentUser
 * reads only local data. The other calls return the customer that is now kept locally, and logout
 * removes it.
 */
package com.radiusnetworks.flybuy.sdk.data.customer

import androidx.lifecycle.LiveData

import com.radiusnetworks.flybuy.sdk.data.room.domain.Customer

/**
 * Customers in the backend and the one kept locally. The calls that reach the backend block and
 * throw [com.radiusnetworks.flybuy.sdk.data.common.SdkError] on failure.
 */
internal interface CustomersRepository {
    fun getCustomers(): LiveData<List<Customer>>
    fun currentUser(): Customer?
    fun create(customerInfo: CustomerInfo, customerConsent: CustomerConsent, loginInfo: LoginInfo?): Customer
    fun upgrade(loginInfo: LoginInfo): Customer
    fun login(loginInfo: LoginInfo): Customer
    fun loginWithToken(token: String): Customer
    fun update(customerInfo: CustomerInfo): Customer
    fun logout()
}
