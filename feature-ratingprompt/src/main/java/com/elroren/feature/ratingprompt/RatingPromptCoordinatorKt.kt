/*
 * Holds gate wait limits and an addition that caps at Long.MAX_VALUE instead of wrapping past it.
 */
package com.elroren.feature.ratingprompt

private const val INITIAL_GATE_WAIT_MILLIS = 60_000L
private const val MIN_GATE_WAIT_MILLIS = 500L
private const val GATE_TIMEOUT_BUFFER_MILLIS = 200L
internal fun Long.saturatedPlus(durationMillis: Long): Long =
    if (durationMillis <= Long.MAX_VALUE - this) {
        this + durationMillis
    } else {
        Long.MAX_VALUE
    }

val NoopRatingPromptFailureReporter = RatingPromptFailureReporter { }
