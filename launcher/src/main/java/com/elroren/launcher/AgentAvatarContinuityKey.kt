/*
 * Identifies one agent's avatar within an account scope for registry lookups.
 */
package com.elroren.launcher

internal data class AgentAvatarContinuityKey(
    val accountScope: String,
    val agentId: String,
)
