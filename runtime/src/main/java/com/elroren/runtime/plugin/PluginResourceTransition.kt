/*
 * Value object for one transition: machine id and version, an optional action id, from state,
 * event, to state, outcome, three counters and string flags.
 */
package com.elroren.runtime.plugin

data class PluginResourceTransition(
    val machineId: String,
    val machineVersion: Int,
    val actionId: String?,
    val fromState: String,
    val event: String,
    val toState: String,
    val outcome: PluginResourceTransitionOutcome,
    val stateRevision: Long,
    val requestGeneration: Long,
    val accountGeneration: Long,
    val flags: Map<String, String>,
)
