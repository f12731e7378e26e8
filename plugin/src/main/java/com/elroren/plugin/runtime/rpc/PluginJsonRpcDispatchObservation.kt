/*
 * One dispatch event sent to an observer; durationMillis stays null when no timing is taken.
 */
package com.elroren.plugin.runtime.rpc

data class PluginJsonRpcDispatchObservation(
    val methodFamily: String,
    val outcome: PluginJsonRpcDispatchOutcome,
    val stableCode: String,
    val durationMillis: Long? = null,
)
