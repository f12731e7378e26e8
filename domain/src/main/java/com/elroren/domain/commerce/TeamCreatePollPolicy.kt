/*
 * Holds polling timings in milliseconds: no initial delay by default, a 2 s first retry capped at
 * 30 s, and a 300_000 ms overall limit.
 */
package com.elroren.domain.commerce

data class TeamCreatePollPolicy(
    val initialDelayMillis: Long = 0L,
    val firstRetryDelayMillis: Long = 2_000L,
    val maxRetryDelayMillis: Long = 30_000L,
    val maxDurationMillis: Long = 5 * 60_000L,
    val foregroundTimeoutMillis: Long = 30_000L,
)
