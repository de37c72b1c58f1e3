/*
 * Wraps the remote sites repository for site operations.
 */
package com.radiusnetworks.flybuy.sdk.data.operations

import com.radiusnetworks.flybuy.sdk.data.site.RemoteSitesRepository

internal class RemoteSitesOperation(private val remoteSitesRepository: RemoteSitesRepository)
