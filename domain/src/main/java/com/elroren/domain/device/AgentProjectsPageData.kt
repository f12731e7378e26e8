/*
 * Wraps a list of agent projects as one page result.
 */
package com.elroren.domain.device

data class AgentProjectsPageData(
    val projects: List<AgentProject>
)
