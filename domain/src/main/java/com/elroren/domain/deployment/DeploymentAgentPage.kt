/*
 * One page of agents, with a cursor and flag for requesting further pages.
 */
package com.elroren.domain.deployment

data class DeploymentAgentPage(
    val agents: List<DeploymentAgent>,
    val nextCursor: String?,
    val hasMore: Boolean
)
