package com.radiusnetworks.flybuy.sdk.data.common

/**
 * What failed: the backend's HTTP [status] and message, or a network error with status 0.
 */
class SdkError(val status: Int, message: String) : Exception(message)
