/*
 * Decides whether a simulated offline window is active: a duration is resolved from the build type
 * and raw text, then compared against a start time and the current clock.
 */
package com.elroren.launcher

internal const val LISTENING_NETWORK_TEST_MAX_OFFLINE_DURATION_MILLIS = 120_000L

private const val LISTENING_NETWORK_TEST_MIN_OFFLINE_DURATION_MILLIS = 1_000L

internal fun resolveListeningNetworkTestOfflineDurationMillis(
    buildType: String,
    rawValue: String?,
): Long {
    // Only debug and inhouse builds can get a nonzero duration; the match ignores case and
    // surrounding spaces.
    if (buildType.trim().lowercase() !in setOf("debug", "inhouse")) return 0L
    // Text that does not parse, or a value outside 1000..120000 ms, yields 0. For example, "500"
    // gives 0 and " 5000 " gives 5000.
    return rawValue
        ?.trim()
        ?.toLongOrNull()
        ?.takeIf { it in LISTENING_NETWORK_TEST_MIN_OFFLINE_DURATION_MILLIS..LISTENING_NETWORK_TEST_MAX_OFFLINE_DURATION_MILLIS }
        ?: 0L
}

/**
 * A duration of 0 never reports offline; otherwise the window runs from start up to, but not
 * including, start plus duration.
 */
internal fun isListeningNetworkTestOffline(
    startedAtMillis: Long,
    durationMillis: Long,
    nowMillis: Long,
): Boolean = durationMillis > 0L && nowMillis < startedAtMillis + durationMillis
