/*
 * Permission levels; their constant names are sent to the backend as they are.
 */
package com.radiusnetworks.flybuy.sdk.data.location

enum class LocationPermissionState {
    DENIED, AUTHORIZED_WHEN_IN_USE, AUTHORIZED_ALWAYS
}
