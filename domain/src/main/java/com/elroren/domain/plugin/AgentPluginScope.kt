/*
 * Identifies an agent under an account, with an organization that may be null.
 */
package com.elroren.domain.plugin

data class AgentPluginScope(
    val accountId: String,
    val organizationId: String?,
    val agentId: String
)
