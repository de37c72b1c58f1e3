/*
 * Started-only service that logs when it starts. START_STICKY asks the system to restart it after
 * its process is killed, and onBind returning null refuses binding.
 */
package com.radiusnetworks.flybuy.sdk.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import timber.log.Timber

/**
 * Service that LocationManager starts while there are open orders and location permission.
 */
class LocationService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("Location service started")
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
