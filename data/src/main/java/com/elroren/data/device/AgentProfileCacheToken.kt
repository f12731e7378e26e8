/*
 * Bundles a cache scope with two generation counters, an agent id and a request revision;
 * data-class equality compares all five fields.
 */
package com.elroren.data.device

data class AgentProfileCacheToken(
    val scope: AgentProfileCacheScope,
    val generation: Long,
    val accountGeneration: Long,
    val agentId: String,
    val requestRevision: Long,
)
