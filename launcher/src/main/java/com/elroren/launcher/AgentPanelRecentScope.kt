/*
 * Builds a colon-joined key from a user, an optional organization and an agent.
 */
package com.elroren.launcher

internal data class AgentPanelRecentScope(
    val userId: String,
    val organizationId: String?,
    val agentId: String,
) {
    /**
     * Parts are trimmed and a null or blank organization becomes "-", for example
     * agent_panel_recent:u1:-:a1.
     */
    val key: String =
        listOf(
            "agent_panel_recent",
            userId.trim(),
            organizationId?.trim()?.ifBlank { "-" } ?: "-",
            agentId.trim(),
        ).joinToString(":")

    val isValid: Boolean =
        userId.trim().isNotBlank() && agentId.trim().isNotBlank()
}
