/*
 * Holds the SDK-wide state: the three managers, the backend address that Backend reads on every
 * request, and the last seen location permission state. configure must run before any manager or
 * backend call, because reading an unset lateinit property throws.
 */
package com.radiusnetworks.flybuy.sdk

import android.content.Context

import com.radiusnetworks.flybuy.sdk.data.location.LocationPermissionState
import com.radiusnetworks.flybuy.sdk.manager.CustomerManager
import com.radiusnetworks.flybuy.sdk.manager.LocationManager
import com.radiusnetworks.flybuy.sdk.manager.OrderManager

/**
 * Entry point of the SDK. Call [configure] once, then use [customers], [orders] and
 * [locationManager].
 */
object FlyBuy {
    /**
     * Set only by configure; calling configure again replaces all three managers.
     */
    lateinit var customers: CustomerManager
        private set
    lateinit var orders: OrderManager
        private set
    lateinit var locationManager: LocationManager
        private set

    /**
     * Address of the backend, for example `http://127.0.0.1:8080`.
     */
    internal lateinit var backendUrl: String

    /**
     * The location permission state seen by the last check; null until the first one.
     */
    internal var lastLocationPermissionState: LocationPermissionState? = null

    /**
     * Configures the SDK.
     *
     * @param context used to create the managers.
     * @param backendUrl address of the backend the SDK talks to.
     */
    fun configure(context: Context, backendUrl: String) {
        // Requests read this field when they are sent, so a later configure redirects every call
        // made after it.
        this.backendUrl = backendUrl
        customers = CustomerManager(context)
        orders = OrderManager(context)
        locationManager = LocationManager(context)
    }
}
