/*
 * Implements WebClock with the monotonic time source and kotlinx coroutines, so readings ignore
 * wall-clock changes.
 */
package com.elroren.web.time

import kotlin.time.TimeSource

object MonotonicWebClock : WebClock {
    /**
     * Marked once, when the object first initializes, so nowMillis counts from there, e.g. 1500
     * after 1.5 s, not epoch time.
     */
    private val origin = TimeSource.Monotonic.markNow()

    override fun nowMillis(): Long {
        return origin.elapsedNow().inWholeMilliseconds
    }

    override suspend fun delay(millis: Long) {
        kotlinx.coroutines.delay(millis)
    }

    /**
     * A null result means either a timeout or a block that returned null.
     */
    override suspend fun <T> withTimeoutOrNull(timeoutMillis: Long, block: suspend () -> T?): T? {
        return kotlinx.coroutines.withTimeoutOrNull(timeoutMillis) {
            block()
        }
    }
}
