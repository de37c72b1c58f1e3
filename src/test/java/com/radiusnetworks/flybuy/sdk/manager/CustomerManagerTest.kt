/*
 * Runs CustomerManager against a live backend process. Each test configures FlyBuy and empties the
 * database. Calls go through call, which captures the callback pair and idles the main looper
 * until it arrives. The backend process lives for the whole run, so emails are made unique per
 * test instance.
 */
package com.radiusnetworks.flybuy.sdk.manager

import androidx.lifecycle.Observer

import com.radiusnetworks.flybuy.sdk.FlyBuy
import com.radiusnetworks.flybuy.sdk.StubBackend
import com.radiusnetworks.flybuy.sdk.data.common.SdkError
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerConsent
import com.radiusnetworks.flybuy.sdk.data.customer.CustomerInfo
import com.radiusnetworks.flybuy.sdk.data.customer.LoginInfo
import com.radiusnetworks.flybuy.sdk.data.room.database.AppDatabase
import com.radiusnetworks.flybuy.sdk.data.room.domain.Customer
import com.radiusnetworks.flybuy.sdk.waitUntil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class CustomerManagerTest {
    private val info = CustomerInfo("Ada", "555-0100")
    private val customers get() = FlyBuy.customers
    /**
     * nanoTime makes each test's email new to the long-lived backend, so a sign-up never clashes
     * with one from an earlier test.
     */
    private val email = "user${System.nanoTime()}@example.com"

    @Before
    fun setUp() {
        FlyBuy.configure(RuntimeEnvironment.getApplication(), StubBackend.url)
        // Cleared after configure so every test starts with no current customer; backend accounts
        // are not cleared.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()
    }

    /**
     * Returns the customer and error that the callback delivered; fails with "timed out" if
     * nothing arrives within ten seconds.
     */
    private fun call(block: ((Customer?, SdkError?) -> Unit) -> Unit): Pair<Customer?, SdkError?> {
        var result: Pair<Customer?, SdkError?>? = null
        block { customer, error -> result = customer to error }
        waitUntil { result != null }
        return result!!
    }

    private fun anonymous() = call { customers.create(info, true, true, callback = it) }.first!!

    private fun logout() {
        var done = false
        // done stays false on error, so a failed logout shows up as a timeout.
        customers.logout { error -> done = error == null }
        waitUntil { done }
    }

    @Test
    fun configureKeepsTheBackendAddress() {
        // Port 1 is expected to refuse the connection, which Backend reports as status 0.
        // Reconfiguring afterwards restores working calls.
        FlyBuy.configure(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1")
        assertEquals(0, call { customers.create(info, true, true, callback = it) }.second!!.status)
        FlyBuy.configure(RuntimeEnvironment.getApplication(), StubBackend.url)
        assertEquals("Ada", anonymous().name)
    }

    @Test
    fun createWithoutEmailAndPasswordIsAnonymous() {
        val customer = anonymous()
        assertNull(customer.email)
        assertEquals(customer, customers.current)
        // A blank email with an empty password still counts as anonymous.
        assertNull(call { customers.create(info, true, true, " ", "", it) }.first!!.email)
        // Consent passed as a CustomerConsent object behaves like the two flags.
        val deprecated = call { customers.create(info, CustomerConsent(true, false), it) }.first!!
        assertNull(deprecated.email)
        assertEquals(deprecated, customers.current)
    }

    @Test
    fun createWithEmailSignsUpOnceAnEmail() {
        assertEquals(email, call { customers.create(info, true, true, email, "secret", it) }.first!!.email)
        // A second sign-up with the same email is rejected with 422, and no customer is returned.
        val (customer, error) = call { customers.create(info, true, true, email, "other", it) }
        assertNull(customer)
        assertEquals(422, error!!.status)
        // An email without a password still yields a customer with that email.
        assertEquals("3$email", call { customers.create(info, true, true, "3$email", null, it) }.first!!.email)
        call { customers.createWithLogin(info, LoginInfo("2$email", ""), CustomerConsent(true, true), it) }
        assertEquals("2$email", customers.current!!.email)
    }

    @Test
    fun signUpUpgradesCurrentCustomer() {
        val id = anonymous().id
        // signUp upgrades the current anonymous customer in place, keeping its id.
        assertEquals(id, call { customers.signUp(email, "secret", it) }.first!!.id)
        assertEquals(email, customers.current!!.email)
        // A fresh anonymous customer becomes current before the LoginInfo form of signUp is tried.
        anonymous()
        assertEquals("2$email", call { customers.signUp(LoginInfo("2$email", "secret"), it) }.first!!.email)
    }

    @Test
    fun loginChecksThePassword() {
        val created = call { customers.create(info, true, true, email, "secret", it) }.first!!
        logout()
        assertEquals(created, call { customers.login(email, "secret", it) }.first)
        val current = anonymous()
        // A wrong password fails with 401 and leaves the current customer untouched.
        assertEquals(401, call { customers.login(LoginInfo(email, "wrong"), it) }.second!!.status)
        assertEquals(current, customers.current)
    }

    @Test
    fun loginWithTokenChecksTheToken() {
        val created = anonymous()
        logout()
        // An unknown token fails with 401; the created customer's own token signs it back in.
        assertEquals(401, call { customers.loginWithToken("unknown", it) }.second!!.status)
        assertEquals(created, call { customers.loginWithToken(created.token, it) }.first)
        assertEquals(created, customers.current)
    }

    @Test
    fun updateChangesBackendAndLocalCustomer() {
        val token = anonymous().token
        val updated = call { customers.update(CustomerInfo("Bea", "555-0199"), it) }.first!!
        assertEquals(updated, customers.current)
        logout()
        // Logging back in with the old token shows that the backend kept the new name.
        assertEquals("Bea", call { customers.loginWithToken(token, it) }.first!!.name)
    }

    @Test
    fun logoutForgetsCurrentCustomer() {
        anonymous()
        logout()
        assertNull(customers.current)
        anonymous()
        var done = false
        // signOut is expected to clear the current customer just as logout does.
        customers.signOut { done = it == null }
        waitUntil { done }
        assertNull(customers.current)
    }

    @Test
    fun customersLiveDataHoldsTheKeptCustomer() {
        var seen: List<Customer>? = null
        // observeForever needs no lifecycle owner; the wait gives Room's LiveData time to deliver
        // the inserted row.
        customers.customers.observeForever(Observer { seen = it })
        val created = anonymous()
        waitUntil { seen == listOf(created) }
    }
}
