/*
 * Implements RuntimeClock by forwarding time reads and suspension to injected functions, so
 * callers can supply fake time or delays.
 */
package com.elroren.runtime.time

import kotlinx.coroutines.delay

class CoroutineRuntimeClock(
    private val currentTimeMillis: () -> Long,
    private val delayBlock: suspend (Long) -> Unit = { duration -> delay(duration) },
) : RuntimeClock {
    override fun nowMillis(): Long = currentTimeMillis()

    override suspend fun delay(durationMillis: Long) {
        // A negative duration throws IllegalArgumentException before delayBlock runs.
        require(durationMillis >= 0) { "durationMillis must not be negative" }
        delayBlock(durationMillis)
    }
}
