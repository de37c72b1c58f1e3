/*
 * Turns each customer call into one blocking backend request and stores the returned customer in
 * Room. The sign-in calls (create, login, loginWithToken) clear the table first, so a single
 * customer row remains. upgrade and update send the kept customer's token and overwrite its row by
 * id.
 */
package com.radiusnetworks.flybuy.sdk.data.customer

import android.content.Context

import com.radiusnetworks.flybuy.sdk.data.common.Backend
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.room.dao.CustomerDao
import com.radiusnetworks.flybuy.sdk.data.room.domain.Customer

import org.json.JSONObject

/**
 * Talks to the backend's customer endpoints and keeps the signed-in [Customer] in Room.
 */
internal class CustomersDataStore(private val customerDao: CustomerDao, private val context: Context) :
    CustomersRepository {

    override fun getCustomers() = customerDao.getAll()

    override fun currentUser() = customerDao.getCurrent()

    /**
     * JSONObject.put with a null value leaves the key out, so an anonymous create sends no email
     * or password.
     */
    override fun create(customerInfo: CustomerInfo, customerConsent: CustomerConsent, loginInfo: LoginInfo?) =
        signIn(Backend.request("POST", "/customers", JSONObject()
            .put("name", customerInfo.name)
            .put("phone", customerInfo.phone)
            .put("terms_of_service", customerConsent.termsOfService)
            .put("age_verification", customerConsent.ageVerification)
            .put("email", loginInfo?.email)
            .put("password", loginInfo?.password)))

    override fun upgrade(loginInfo: LoginInfo) =
        keep(Backend.request("POST", "/customers/sign_up", loginInfo.toJson(), currentToken()))

    override fun login(loginInfo: LoginInfo) =
        signIn(Backend.request("POST", "/customers/login", loginInfo.toJson()))

    override fun loginWithToken(token: String) =
        signIn(Backend.request("POST", "/customers/login_with_token", JSONObject().put("token", token)))

    override fun update(customerInfo: CustomerInfo) =
        keep(Backend.request("PUT", "/customers/me",
            JSONObject().put("name", customerInfo.name).put("phone", customerInfo.phone), currentToken()))

    override fun logout() = customerDao.deleteAll()

    /**
     * Throws before any network call when nobody is signed in; inside Backend.async this reaches
     * the callback as a 401 error.
     */
    private fun currentToken() = currentUser()?.token ?: throw SdkError(401, "no current customer")

    private fun LoginInfo.toJson() = JSONObject().put("email", email).put("password", password)

    /** Replaces the locally kept customer with the one the backend signed in. */
    private fun signIn(json: JSONObject): Customer {
        // Cleared first because CustomerDao.getCurrent returns whichever row comes first with no
        // ordering.
        customerDao.deleteAll()
        return keep(json)
    }

    private fun keep(json: JSONObject): Customer {
        // For example, {"id":7,"token":"t","name":"Ada","phone":"555-0100","email":null} becomes
        // Customer(7, "t", "Ada", "555-0100", null). A missing email key also gives null.
        val customer = Customer(json.getInt("id"), json.getString("token"), json.getString("name"),
            json.getString("phone"), if (json.isNull("email")) null else json.getString("email"))
        customerDao.insert(customer)
        return customer
    }
}
