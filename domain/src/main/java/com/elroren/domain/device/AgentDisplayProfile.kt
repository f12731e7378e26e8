/*
 * Immutable pair of an agent's display name and avatar URL, both required.
 */
package com.elroren.domain.device

data class AgentDisplayProfile(
    val name: String,
    val avatarUrl: String,
)
