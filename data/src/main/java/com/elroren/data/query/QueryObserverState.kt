/*
 * Holds an observer count, starting at zero, and a required lastUnobservedAt time.
 */
package com.elroren.data.query

import kotlin.time.Duration

internal data class QueryObserverState(
    val count: Int = 0,
    val lastUnobservedAt: Duration,
)
