/*
 * Consent flags, sent as terms_of_service and age_verification.
 */
package com.radiusnetworks.flybuy.sdk.data.customer

data class CustomerConsent(val termsOfService: Boolean, val ageVerification: Boolean)
