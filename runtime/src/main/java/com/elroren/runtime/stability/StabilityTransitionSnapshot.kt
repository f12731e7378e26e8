/*
 * One recorded state-machine transition: from fromState via event to toState, with outcome,
 * revision, generations and string flags.
 */
package com.elroren.runtime.stability

data class StabilityTransitionSnapshot(
    val machineId: String,
    val machineVersion: Int,
    val actionId: String?,
    val fromState: String,
    val event: String,
    val toState: String,
    val outcome: String,
    val stateRevision: Long,
    val requestGeneration: Long?,
    val accountGeneration: Long,
    val flags: Map<String, String>,
)
