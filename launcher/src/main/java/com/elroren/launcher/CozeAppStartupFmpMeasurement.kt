package com.elroren.launcher

/**
 * A launcher startup measurement: its duration, the startup path taken and the attempt count.
 */
internal data class CozeAppStartupFmpMeasurement(
    val durationMillis: Long,
    val path: CozeAppStartupPath,
    val attemptCount: Int
)
