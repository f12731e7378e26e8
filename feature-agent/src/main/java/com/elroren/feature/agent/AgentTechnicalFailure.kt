/*
 * One failed operation and its error, with optional agent, skill and toggle context.
 */
package com.elroren.feature.agent

data class AgentTechnicalFailure(
    val operation: AgentTechnicalOperation,
    val error: Throwable,
    val agentId: String = "",
    val skillId: String = "",
    val enabled: Boolean? = null,
)
