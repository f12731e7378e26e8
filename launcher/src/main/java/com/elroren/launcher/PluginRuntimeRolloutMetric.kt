/*
 * Four unvalidated fields describing one rollout operation's result for telemetry.
 */
package com.elroren.launcher

data class PluginRuntimeRolloutMetric(
    val operation: String,
    val platform: String,
    val source: String,
    val outcome: String,
)
