/*
 * Pairs the local sites repository with the remote sites operation.
 */
package com.radiusnetworks.flybuy.sdk.data.operations

import com.radiusnetworks.flybuy.sdk.data.site.LocalSitesRepository

internal class SitesOperation(
    private val localSitesRepository: LocalSitesRepository,
    private val remoteSitesOperation: RemoteSitesOperation
)
