/*
 * One page of applications, whose nextPageToken feeds the next listApplications call.
 */
package com.elroren.domain.deployment

data class DeploymentApplicationPage(
    val items: List<DeploymentApplication>,
    val nextPageToken: String?,
    val hasMore: Boolean,
)
