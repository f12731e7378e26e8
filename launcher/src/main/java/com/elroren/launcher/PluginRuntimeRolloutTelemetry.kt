/*
 * Suspending sink for rollout metrics; createPluginRuntimeRolloutTelemetry implements it over a
 * tracker.
 */
package com.elroren.launcher

interface PluginRuntimeRolloutTelemetry {
    suspend fun record(metric: PluginRuntimeRolloutMetric)
}
