/*
 * Adapts the blocking repository to callback style. Each backend call is queued through
 * Backend.async, so it runs on the single background thread, and its customer or SdkError arrives
 * on the main thread.
 */
package com.radiusnetworks.flybuy.sdk.data.operations

import com.radiusnetworks.flybuy.sdk.data.common.Backend
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerConsent
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo
import com.radiusnetworks.flybuy.sdk.data.customer.CustomersRepository
import com.radiusnetworks.flybuy.sdk.data.customer.LoginInfo
import com.radiusnetworks.flybuy.sdk.data.room.domain.Customer

/**
 * Runs the customer calls off the main thread and calls back on it.
 */
internal class CustomerOperation(private val customersRepository: CustomersRepository) {
    /**
     * This call and currentUser run on the caller's thread with no queueing; currentUser is a
     * direct Room read.
     */
    fun getCustomers() = customersRepository.getCustomers()

    fun currentUser() = customersRepository.currentUser()

    fun create(customerInfo: CustomerInfo, customerConsent: CustomerConsent,
               callback: ((Customer?, SdkError?) -> Unit)?) =
        Backend.async(callback) { customersRepository.create(customerInfo, customerConsent, null) }

    /**
     * Creates a new customer with login details. upgrade, by contrast, acts on the signed-in
     * customer through its token.
     */
    fun signUp(customerInfo: CustomerInfo, loginInfo: LoginInfo, customerConsent: CustomerConsent,
               callback: ((Customer?, SdkError?) -> Unit)?) =
        Backend.async(callback) { customersRepository.create(customerInfo, customerConsent, loginInfo) }

    fun upgrade(loginInfo: LoginInfo, callback: ((Customer?, SdkError?) -> Unit)?) =
        Backend.async(callback) { customersRepository.upgrade(loginInfo) }

    fun login(loginInfo: LoginInfo, callback: ((Customer?, SdkError?) -> Unit)?) =
        Backend.async(callback) { customersRepository.login(loginInfo) }

    fun loginWithToken(token: String, callback: ((Customer?, SdkError?) -> Unit)?) =
        Backend.async(callback) { customersRepository.loginWithToken(token) }

    fun update(customerInfo: CustomerInfo, callback: ((Customer?, SdkError?) -> Unit)?) =
        Backend.async(callback) { customersRepository.update(customerInfo) }

    /**
     * Wrapped as Unit work so that only the error reaches the callback. The local delete also runs
     * on the background thread, after any calls queued before it.
     */
    fun logout(callback: ((SdkError?) -> Unit)?) =
        Backend.async<Unit>({ _, error -> callback?.invoke(error) }) { customersRepository.logout() }
}
