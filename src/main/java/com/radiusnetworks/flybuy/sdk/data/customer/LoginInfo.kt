/*
 * Email and password, sent as JSON for login and sign-up.
 */
package com.radiusnetworks.flybuy.sdk.data.customer

data class LoginInfo(val email: String, val password: String)
