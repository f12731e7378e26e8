/*
 * Pairs remaining and total quota seconds; either value may be null.
 */
package com.elroren.data.listening

internal data class DurationQuota(
    val remainingSeconds: Long?,
    val totalSeconds: Long?
)
