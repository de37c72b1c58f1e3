package com.radiusnetworks.flybuy.sdk.manager

import android.content.Context

import androidx.lifecycle.LiveData

import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerConsent
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo
import com.radiusnetworks.flybuy.sdk.data.customer.LoginInfo
import com.radiusnetworks.flybuy.sdk.data.operations.CustomerOperation
import com.radiusnetworks.flybuy.sdk.data.room.domain.Customer
import com.radiusnetworks.flybuy.sdk.di.InjectorUtils

/**
 * Manager for managing [Customer]s.
 *
 * This is accessed via [FlyBuy.customers].
 *
 * @param context used internally to create the customer repository.
 */
class CustomerManager internal constructor(context: Context) {
    /**
     * Only the application context is kept, so an Activity passed to the constructor is not
     * retained by this manager.
     */
    private val applicationContext = context.applicationContext

    /**
     * The getter builds a new repository and CustomerOperation on every access, so every public
     * method below works on a fresh operation object.
     */
    internal val customerOperation: CustomerOperation
        get() {
            val customersRepository = InjectorUtils.getCustomersRepository(applicationContext)
            return CustomerOperation(customersRepository)
        }

    /**
     * `List` of [Customer]s in a [LiveData] wrapper.
     */
    val customers: LiveData<List<Customer>>
        get() {
            // Each read goes through a new CustomerOperation, so two reads are not guaranteed to
            // return the same LiveData instance; observers should keep the one they observe.
            return customerOperation.getCustomers()
        }

    /**
     * Returns the current [Customer].
     */
    val current: Customer?
        get() {
            return customerOperation.currentUser()
        }

    /**
     * Creates a [Customer] in the backend.
     *
     * @param email optional email used to register a user after checkout.
     * @param password optional password used to register a user after checkout.
     * If both are null or blank the [Customer] will be created anonymously.
     * Defaults to null.
     * @param callback called with the created [Customer], or an [SdkError], if any.
     */
    fun create(customerInfo: CustomerInfo, termsOfService: Boolean, ageVerification: Boolean,
               email: String? = null, password: String? = null,
               callback: ((Customer?, SdkError?) -> Unit)? = null) {
        // Whitespace-only values count as missing. The anonymous path is taken only when both
        // email and password are missing; if either has text, the sign-up path is used.
        if (email.isNullOrBlank() && password.isNullOrBlank()) {
            customerOperation.create(customerInfo, CustomerConsent(termsOfService, ageVerification), callback)
        } else {
            customerOperation.signUp(customerInfo, LoginInfo(email.orEmpty(), password.orEmpty()),
                CustomerConsent(termsOfService, ageVerification), callback)
        }
    }

    /**
     * Creates a [Customer] in the backend.
     *
     * Same as the non-deprecated create with null email and password: always creates the customer
     * anonymously.
     *
     * @param customerInfo [CustomerInfo] for the Customer.
     * @param customerConsent - [CustomerConsent] containing consent attributes
     * @param callback called with the created [Customer], or an [SdkError], if any.
     */
    @Deprecated("Use create(customerInfo: CustomerInfo, termsOfService: Boolean, ageVerification: Boolean,\n" +
            "               callback: ((Customer?, SdkError?) -> Unit)?)",
            replaceWith = ReplaceWith("create(customerInfo, customerConsent.termsOfService, customerConsent.ageVerification, " +
                    "null, null, callback)"))
    fun create(customerInfo: CustomerInfo, customerConsent: CustomerConsent,
               callback: ((Customer?, SdkError?) -> Unit)? = null) {
        customerOperation.create(customerInfo, customerConsent, callback)
    }

    /**
     * Creates a [Customer] in the backend.
     *
     * Unlike the non-deprecated create, this always calls signUp, even when the login info holds
     * blank values.
     *
     * @param customerInfo [CustomerInfo] for the Customer.
     * @param loginInfo [LoginInfo] containing the Customer's `email` and `password`.
     * @param customerConsent - [CustomerConsent] containing consent attributes
     * @param callback called with the created [Customer], or an [SdkError], if any.
     */
    @Deprecated("Use create(customerInfo: CustomerInfo, termsOfService: Boolean, ageVerification: Boolean,\n" +
            "               email: String, password: String,\n" +
            "               callback: ((Customer?, SdkError?) -> Unit)?)",
            replaceWith = ReplaceWith("create(customerInfo, customerConsent.termsOfService, customerConsent.ageVerification, " +
                    "loginInfo.email, loginInfo.password, callback)"))
    fun createWithLogin(customerInfo: CustomerInfo, loginInfo: LoginInfo,
                        customerConsent: CustomerConsent,
                        callback: ((Customer?, SdkError?) -> Unit)? = null) {
        customerOperation.signUp(customerInfo, loginInfo, customerConsent, callback)
    }

    /**
     * Upgrades the current [Customer] to a registered user in the backend.
     *
     * @param email the Customer's email.
     * @param password the Customer's password.
     * @param callback called with the updated [Customer], or an [SdkError], if any.
     */
    fun signUp(email: String, password: String, callback: ((Customer?, SdkError?) -> Unit)? = null) {
        // Calls upgrade on the existing customer rather than creating a new one; use create with
        // email and password to register a new customer.
        customerOperation.upgrade(LoginInfo(email, password), callback)
    }

    /**
     * Upgrades the current [Customer] to a registered user in the backend.
     *
     * Same as signUp(email, password), with the login info passed through unchanged.
     *
     * @param loginInfo [LoginInfo] containing the Customer's `email` and `password`.
     * @param callback called with the updated [Customer], or an [SdkError], if any.
     */
    @Deprecated("Use signUp(email: String, password: String,\n" +
            "               callback: ((Customer?, SdkError?) -> Unit)?)",
        replaceWith = ReplaceWith("signUp(loginInfo.email, loginInfo.password, callback)"))
    fun signUp(loginInfo: LoginInfo, callback: ((Customer?, SdkError?) -> Unit)? = null) {
        customerOperation.upgrade(loginInfo, callback)
    }

    /**
     * Sign a [Customer] into their account.
     *
     * @param email the Customer's email.
     * @param password the Customer's password.
     * @callback Will return the [Customer] on success or [SdkError] on failure.
     */
    fun login(email: String, password: String, callback: ((Customer?, SdkError?) -> Unit)? = null) {
        customerOperation.login(LoginInfo(email, password), callback)
    }

    /**
     * Sign a [Customer] into their account.
     *
     * @param loginInfo LoginInfo containing the email and password.
     * @callback Will return the [Customer] on success or [SdkError] on failure.
     */
    @Deprecated("Use login(email: String, password: String,\n" +
            "               callback: ((Customer?, SdkError?) -> Unit)?)",
        replaceWith = ReplaceWith("login(loginInfo.email, loginInfo.password, callback)"))
    fun login(loginInfo: LoginInfo, callback: ((Customer?, SdkError?) -> Unit)? = null) {
        customerOperation.login(loginInfo, callback)
    }

    /**
     * Login a [Customer] with a token.
     *
     * @param token login token string
     * @callback Will return the [Customer] on success or [SdkError] on failure.
     */
    fun loginWithToken(token: String, callback: ((Customer?, SdkError?) -> Unit)? = null) {
        // The token is passed through as given; no blank check is made here.
        customerOperation.loginWithToken(token, callback)
    }

    /**
     * Updates [Customer] info.
     *
     * @param customerInfo [CustomerInfo] with updated Customer info.
     * @param callback called with the updated Customer, or an [SdkError], if any.
     *
     */
    fun update(customerInfo: CustomerInfo, callback: ((Customer?, SdkError?) -> Unit)? = null) {
        customerOperation.update(customerInfo, callback)
    }

    /**
     * Log out the current [Customer].
     *
     * @callback called with an [SdkError], if any.
     */
    fun logout(callback: ((SdkError?) -> Unit)? = null) {
        customerOperation.logout(callback)
    }

    /**
     * Log out the current [Customer].
     *
     * Identical to logout; both call customerOperation.logout with the same callback.
     *
     * @callback called with an [SdkError], if any.
     */
    @Deprecated("Use logout(callback: ((SdkError?) -> Unit)?)",
        replaceWith = ReplaceWith("logout(callback)"))
    fun signOut(callback: ((SdkError?) -> Unit)? = null) {
        customerOperation.logout(callback)
    }

}
