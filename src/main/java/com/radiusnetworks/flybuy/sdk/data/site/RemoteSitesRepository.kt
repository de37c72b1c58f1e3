/*
 * Contract for sites that come from the backend.
 */
package com.radiusnetworks.flybuy.sdk.data.site

internal interface RemoteSitesRepository
