/*
 * Groups the agent, project and deploy type with the access flags for a skills route.
 */
package com.elroren.launcher

internal data class CozeAgentSkillsRouteArgs(
    val agentId: String,
    val projectId: String,
    val deployType: String,
    val readOnly: Boolean,
    val isOwner: Boolean,
)
