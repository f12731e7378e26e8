/*
 * Holds one page of deployment cards, with a next-page token and a flag saying whether more
 * remain.
 */
package com.elroren.feature.deployment

data class DeploymentCardPage(
    val cards: List<DeploymentCard>,
    val nextPageToken: String?,
    val hasMore: Boolean,
)
