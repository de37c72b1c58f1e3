package com.radiusnetworks.flybuy.sdk.manager

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.radiusnetworks.flybuy.sdk.FlyBuy
import com.radiusnetworks.flybuy.sdk.data.location.LocationPermissionState
import com.radiusnetworks.flybuy.sdk.data.order.OrderEventInfo
import com.radiusnetworks.flybuy.sdk.data.order.OrderEventType
import com.radiusnetworks.flybuy.sdk.data.order.open
import com.radiusnetworks.flybuy.sdk.data.room.database.AppDatabase
import com.radiusnetworks.flybuy.sdk.data.room.domain.Order
import com.radiusnetworks.flybuy.sdk.service.LocationService

import timber.log.Timber

/**
 * Manager for starting the location service and tracking
 * the location permission state.
 *
 * @param context used internally to access the database and start the location service.
 */
class LocationManager internal constructor(context: Context) {
    private val applicationContext = context.applicationContext

    /**
     * Built once at construction from all orders, narrowed by open(); the observer below reacts to
     * changes in this list.
     */
    private var orders: LiveData<List<Order>> = AppDatabase.getInstance(context).orderDao().allLiveData().open()

    private fun startLocationService(context: Context) {
        val intent = Intent(context, LocationService::class.java)
        context.startService(intent)
    }

    private val ordersObserver: Observer<List<Order>> =
        Observer {
            Timber.d("Orders Changed!")
            checkIfLocationShouldStartStop()
        }

    fun onActivityStarted() {
        // observeForever is not tied to a lifecycle, so each call must be paired with
        // onActivityStopped or the observer keeps running.
        orders.observeForever(ordersObserver)
    }

    fun onActivityStopped() {
        orders.removeObserver(ordersObserver)
    }

    /**
     * Starts the location service when there are open orders and location permission
     * isn't denied, and reports permission state changes to the open orders.
     */
    fun checkIfLocationShouldStartStop() {
        val openOrders = FlyBuy.orders.getOpen()

        val currentLocationPermissionState = currentLocationPermissionState()
        if (currentLocationPermissionState != LocationPermissionState.DENIED) {
            if(openOrders.size > 0) {
                Timber.d("Starting location service...")
                startLocationService(applicationContext)
            }
        }

        // if the current location permission state is different than the last location permission state...
        if(currentLocationPermissionState != FlyBuy.lastLocationPermissionState) {
            // if we have open orders
            if(openOrders.size > 0) {
                // update orders to let them know their location permission state changed
                openOrders.forEach {
                    // One PERMISSION_UPDATE event per open order, carrying the new permission
                    // state.
                    FlyBuy.orders.event(OrderEventInfo(
                        orderId = it.id,
                        eventType = OrderEventType.PERMISSION_UPDATE,
                        locationPermissionState = currentLocationPermissionState)
                    )
                }
            }
        }
        // Updated on every call, even with no open orders, so a change seen while nothing is open
        // is never reported to orders opened later.
        FlyBuy.lastLocationPermissionState = currentLocationPermissionState
    }

    internal fun currentLocationPermissionState(): LocationPermissionState {
        // Before API 23 location permissions are granted at install time, so they are treated as
        // always authorized.
        if(Build.VERSION.SDK_INT < 23) return LocationPermissionState.AUTHORIZED_ALWAYS
        // Denied only when neither coarse nor fine location is granted; either one is enough to
        // continue.
        if(applicationContext.checkSelfPermission(ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
            applicationContext.checkSelfPermission(ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            return LocationPermissionState.DENIED
        }

        // With background location granted, or before API 29 where location access is never
        // foreground-only, the state is AUTHORIZED_ALWAYS; otherwise it is AUTHORIZED_WHEN_IN_USE.
        if(Build.VERSION.SDK_INT < 29 || applicationContext.checkSelfPermission(ACCESS_BACKGROUND_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            return LocationPermissionState.AUTHORIZED_ALWAYS
        } else {
            return LocationPermissionState.AUTHORIZED_WHEN_IN_USE
        }
    }

}
