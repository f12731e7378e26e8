package com.elroren.feature.settings

/**
 * A usage query window in epoch seconds, both bounds inclusive (start of the first day to the last
 * second of the last day).
 */
data class UsageTimestampRange(
    val start: Long,
    val end: Long,
)
