/*
 * Immutable record of one state-machine transition: machine identity, source and target states,
 * event, outcome, plus revision and generation counters.
 */
package com.elroren.ui.architecture.diagnostics

data class TransitionDescriptor(
    val machineId: String,
    val machineVersion: Int,
    val actionId: String?,
    val fromState: String,
    val event: String,
    val toState: String,
    val outcome: TransitionOutcome,
    val stateRevision: Long,
    val requestGeneration: Long?,
    val accountGeneration: Long,
    val flags: Map<String, String>
)
