/*
 * Configuration operation that holds an Android context.
 */
package com.radiusnetworks.flybuy.sdk.data.operations

import android.content.Context

internal class ConfigOperation(private val context: Context)
