/*
 * Checks LocationManager inside a Robolectric application. Orders are written straight into the
 * orders table, and permissions are granted through the shadow application. Outcomes are read from
 * started-service intents and from the events the backend recorded. FlyBuy and the database are
 * process-wide, so setUp resets the permission state and the tables before each test.
 */
package com.radiusnetworks.flybuy.sdk.manager

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.os.Build
import android.os.Looper

import com.radiusnetworks.flybuy.sdk.FlyBuy
import com.radiusnetworks.flybuy.sdk.StubBackend
import com.radiusnetworks.flybuy.sdk.data.location.LocationPermissionState
import com.radiusnetworks.flybuy.sdk.data.room.database.AppDatabase
import com.radiusnetworks.flybuy.sdk.service.LocationService
import com.radiusnetworks.flybuy.sdk.waitUntil

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

import java.net.URL

@RunWith(RobolectricTestRunner::class)
class LocationManagerTest {
    private val application = RuntimeEnvironment.getApplication()
    private val database = AppDatabase.getInstance(application)

    @Before
    fun setUp() {
        FlyBuy.configure(application, StubBackend.url)
        // Cleared so that a state left by an earlier test is not taken as the previous state here.
        FlyBuy.lastLocationPermissionState = null
        database.clearAllTables()
    }

    /** Puts an order into the local table as a sync would. */
    private fun insertOrder(id: Int, state: String) = database.runInTransaction {
        database.openHelper.writableDatabase.execSQL("INSERT INTO orders (id, state) VALUES (?, ?)", arrayOf(id, state))
    }

    /**
     * Fetches the events the backend recorded for one order and returns their permission states in
     * order, for example ["AUTHORIZED_WHEN_IN_USE"].
     */
    private fun events(orderId: Int) = JSONObject(URL("${StubBackend.url}/orders/$orderId/events").readText())
        .getJSONArray("events").let { events -> List(events.length()) { events.getJSONObject(it).getString("location_permission_state") } }

    /**
     * About 200 ms of idling, so pending main-thread work can run before the test asserts that
     * nothing happened.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * nextStartedService removes the intent it returns, so each call sees only starts that have
     * not been read yet.
     */
    private fun startedService() = shadowOf(application).nextStartedService?.component?.className

    @Test
    fun openOrdersWithPermissionStartLocationService() {
        insertOrder(1, "created")
        // Coarse permission alone is enough to start the service.
        shadowOf(application).grantPermissions(ACCESS_COARSE_LOCATION)
        FlyBuy.locationManager.checkIfLocationShouldStartStop()
        assertEquals(LocationService::class.java.name, startedService())
    }

    @Test
    fun deniedPermissionStartsNothing() {
        insertOrder(2, "created")
        FlyBuy.locationManager.checkIfLocationShouldStartStop()
        assertNull(startedService())
    }

    @Test
    fun changedPermissionStateSendsOneEventPerOpenOrder() {
        listOf(3 to "created", 4 to "en_route", 5 to "completed").forEach { insertOrder(it.first, it.second) }
        shadowOf(application).grantPermissions(ACCESS_FINE_LOCATION)
        // Two checks with the same permission must send only one event per open order.
        FlyBuy.locationManager.checkIfLocationShouldStartStop()
        FlyBuy.locationManager.checkIfLocationShouldStartStop()
        shadowOf(application).grantPermissions(ACCESS_BACKGROUND_LOCATION)
        FlyBuy.locationManager.checkIfLocationShouldStartStop()
        waitUntil { events(3).size >= 2 && events(4).size >= 2 }
        // Waits a little longer so that a late duplicate event would show in the exact comparison.
        Thread.sleep(200)
        for (order in listOf(3, 4)) {
            assertEquals(listOf("AUTHORIZED_WHEN_IN_USE", "AUTHORIZED_ALWAYS"), events(order))
        }
        // Order 5 is completed, so it is not open and gets no event.
        assertEquals(emptyList<String>(), events(5))
    }

    @Test
    fun foregroundPermissionBeforeApi29IsAlways() {
        shadowOf(application).grantPermissions(ACCESS_FINE_LOCATION)
        val sdk = Build.VERSION.SDK_INT
        // Before API 29 there is no separate background permission, so foreground access is
        // expected to read as AUTHORIZED_ALWAYS. The field is static, so it is restored in
        // finally.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            assertEquals(LocationPermissionState.AUTHORIZED_ALWAYS, FlyBuy.locationManager.currentLocationPermissionState())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun ordersChangesRunTheCheckOnlyWhileStarted() {
        shadowOf(application).grantPermissions(ACCESS_FINE_LOCATION)
        FlyBuy.locationManager.onActivityStarted()
        idle()
        assertNull(startedService())
        insertOrder(6, "created")
        // While started, inserting an open order is enough to trigger the check and start the
        // service.
        waitUntil { startedService() != null }
        FlyBuy.locationManager.onActivityStopped()
        // After the stop, a new open order starts nothing.
        insertOrder(7, "created")
        idle()
        assertNull(startedService())
    }
}
