/*
 * Validates rollout identifiers and sends rollout metrics to a tracker. It also resolves the
 * local-development flags. An identifier is trimmed and then rejected when it is empty, longer
 * than 64 characters, or holds anything other than letters, digits, '-', '_' or '.'. Platform
 * values are also lowercased. The telemetry passes every metric field through the platform
 * normalization before tracking it.
 */
package com.elroren.launcher

import com.elroren.runtime.tracker.CozeTracker
import java.util.concurrent.CancellationException

private const val PluginRuntimeRolloutEvent = "plugin_runtime_rollout"
private const val MaxRolloutValueLength = 64

internal fun normalizedPlatformValue(value: String?): String? =
    normalizedIdentifierValue(value)?.lowercase()

internal fun normalizedIdentifierValue(value: String?): String? =
    value
        ?.trim()
        ?.takeIf {
            // For example, " Android " passes as "Android" (a platform value becomes "android"),
            // while "a b" yields null because of the space.
            it.isNotEmpty() &&
                it.length <= MaxRolloutValueLength &&
                it.all { char -> char.isLetterOrDigit() || char == '-' || char == '_' || char == '.' }
        }

/**
 * Invalid entries are dropped, and trimmed duplicates collapse into one entry, kept in first-seen
 * order.
 */
internal fun normalizedIdentifierValues(values: Set<String>): Set<String> =
    values.mapNotNullTo(linkedSetOf(), ::normalizedIdentifierValue)

fun createPluginRuntimeRolloutTelemetry(tracker: CozeTracker): PluginRuntimeRolloutTelemetry =
    object : PluginRuntimeRolloutTelemetry {
        override suspend fun record(metric: PluginRuntimeRolloutMetric) {
            runCatching {
                tracker.track(
                    event = PluginRuntimeRolloutEvent,
                    properties = mapOf(
                        "operation" to metric.operation.normalizedMetricValue(),
                        "platform" to metric.platform.normalizedMetricValue(),
                        "source" to metric.source.normalizedMetricValue(),
                        "outcome" to metric.outcome.normalizedMetricValue(),
                    ),
                )
            }.onFailure { throwable ->
                // Tracking failures are ignored; only cancellation is propagated.
                if (throwable is CancellationException) throw throwable
            }
        }
    }

/**
 * A field that fails validation is sent as "invalid" rather than omitted, so every event carries
 * all four properties.
 */
private fun String.normalizedMetricValue(): String =
    normalizedPlatformValue(this) ?: "invalid"

fun resolvePluginRuntimeLocalDevelopmentEnabled(
    buildEnabled: Boolean,
    runtimeEnabled: Boolean,
    remoteDevelopmentEnabled: Boolean,
): Boolean =
    buildEnabled && runtimeEnabled && remoteDevelopmentEnabled

/**
 * A remote value always wins, even false. With no remote value, the result is true if the local
 * fallback is enabled and null otherwise.
 */
fun resolvePluginRuntimeLocalDevelopmentFeatureFlag(
    remoteValue: Boolean?,
    localFallbackEnabled: Boolean,
): Boolean? =
    remoteValue ?: true.takeIf { localFallbackEnabled }
