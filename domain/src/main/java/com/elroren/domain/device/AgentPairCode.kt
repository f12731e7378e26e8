/*
 * Pair code together with its command string and an optional expiry, kept as text.
 */
package com.elroren.domain.device

data class AgentPairCode(
    val pairCode: String,
    val command: String,
    val expiresAt: String?
)
