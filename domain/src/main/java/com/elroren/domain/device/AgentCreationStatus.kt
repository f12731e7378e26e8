/*
 * Status snapshot for one agent id; errorMessage may be null.
 */
package com.elroren.domain.device

data class AgentCreationStatus(
    val agentId: String,
    val status: AgentProfileStatus,
    val errorMessage: String?
)
