/*
 * Holds a query's stale and garbage-collection durations, defaulting to five and thirty minutes.
 */
package com.elroren.domain.query

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class QueryPolicy(
    val staleTime: Duration = 5.toDuration(DurationUnit.MINUTES),
    val gcTime: Duration = 30.toDuration(DurationUnit.MINUTES),
) {
    /**
     * Zero is accepted for either duration; a negative value throws IllegalArgumentException at
     * construction.
     */
    init {
        require(staleTime >= Duration.ZERO) { "Query staleTime must not be negative" }
        require(gcTime >= Duration.ZERO) { "Query gcTime must not be negative" }
    }
}
