/*
 * Record pairing a spec id and display name with a count.
 */
package com.elroren.domain.device

data class AgentComputerSpecCount(
    val specId: String,
    val displayName: String,
    val count: Int
)
