package com.elroren.runtime.realtime

internal fun realtimeConnectionRequestId(attemptId: Long): String = "realtime-connect-$attemptId"

/**
 * Clamps to Long.MAX_VALUE instead of wrapping; other must not be negative.
 */
internal fun Long.saturatedPlus(other: Long): Long =
    if (this > Long.MAX_VALUE - other) Long.MAX_VALUE else this + other
