/*
 * Measures elapsed time from this instance's creation on a monotonic source, unaffected by
 * wall-clock changes.
 */
package com.elroren.data.query

import kotlin.time.Duration
import kotlin.time.TimeSource

internal class MonotonicQueryClock : QueryClock {
    private val origin = TimeSource.Monotonic.markNow()

    override fun elapsed(): Duration = origin.elapsedNow()
}
