/*
 * Runs blocking JSON-over-HTTP calls against the configured backend. Callers wrap request inside
 * async. async queues the work on one background thread and posts the result or SdkError back to
 * the main looper, so calls finish in the order they were queued.
 */
package com.radiusnetworks.flybuy.sdk.data.common

import android.os.Handler
import android.os.Looper

import com.radiusnetworks.flybuy.sdk.FlyBuy

import org.json.JSONObject

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Talks JSON over HTTP to the backend at [FlyBuy.backendUrl], off the main thread, one call at a time in the order made.
 */
internal object Backend {
    /**
     * A single thread means queued work never overlaps, so a logout queued after a login runs
     * after it.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs [work] off the main thread and hands its result, or the [SdkError] it threw, to
     * [callback] on the main thread.
     */
    fun <T> async(callback: ((T?, SdkError?) -> Unit)?, work: () -> T) {
        executor.execute {
            val result = try {
                Result.success(work())
            } catch (e: SdkError) {
                Result.failure(e)
            }
            // The failure side only ever holds an SdkError, so the cast holds. With a null
            // callback the work still runs and the result is dropped.
            mainHandler.post { callback?.invoke(result.getOrNull(), result.exceptionOrNull() as SdkError?) }
        }
    }

    /**
     * Sends [body] to [path] and returns the backend's answer.
     *
     * @throws SdkError when the backend refuses the request or can't be reached.
     */
    fun request(method: String, path: String, body: JSONObject, token: String? = null): JSONObject {
        try {
            val connection = URL(FlyBuy.backendUrl + path).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            val status = connection.responseCode
            // Any status below 400 counts as success. From 400 up, the body is read from the error
            // stream. For example, 422 with {"error":"taken"} throws SdkError(422, "taken"), and a
            // body without an error key gives an empty message.
            val stream = if (status < 400) connection.inputStream else connection.errorStream
            val answer = JSONObject(stream.bufferedReader().use { it.readText() })
            if (status >= 400) throw SdkError(status, answer.optString("error"))
            return answer
        } catch (e: IOException) {
            // A refused or unreachable connection becomes status 0, which callers can tell apart
            // from HTTP errors.
            throw SdkError(0, e.toString())
        }
    }
}
