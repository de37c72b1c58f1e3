/*
 * Test helpers: one backend process for the whole run, and a polling wait that drives
 * Robolectric's main looper. The wait is needed because Backend posts results to the main looper.
 */
package com.radiusnetworks.flybuy.sdk

import android.os.Looper

import org.robolectric.Shadows.shadowOf

/**
 * The stub backend (stubs/backend.py), started once for the test run on a free port.
 */
internal object StubBackend {
    val url: String by lazy {
        // The port is the first line the process prints, and readLine blocks until that line
        // arrives. The shutdown hook ends the process when the JVM exits.
        val process = ProcessBuilder("python3", "stubs/backend.py", "0")
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        "http://127.0.0.1:" + process.inputStream.bufferedReader().readLine()
    }
}

/**
 * Runs the main looper until [condition] holds, for ten seconds at most.
 */
internal fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
