/*
 * Holds the deployment screen's whole state as one immutable value: the content, an optional
 * overlay, the busy application ids, and the load, refresh, paging and QR-saving flags.
 */
package com.elroren.feature.deployment

data class DeploymentStoreState(
    val content: DeploymentContent = DeploymentContent.Loading,
    val overlay: DeploymentOverlay? = null,
    val busyApplicationIds: Set<String> = emptySet(),
    val loadRequestId: Long? = null,
    val refreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val nextPageToken: String? = null,
    val qrCodeSaving: Boolean = false,
)
