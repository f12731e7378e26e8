/*
 * Carries only the id of the deleted agent for a refresh.
 */
package com.elroren.domain.device

data class AgentRefreshRequest(
    val deletedAgentId: String
)
