/*
 * Abstracts millisecond time reads, suspending delays and timeout-bounded blocks behind one
 * interface.
 */
package com.elroren.web.time

interface WebClock {
    fun nowMillis(): Long

    suspend fun delay(millis: Long)

    suspend fun <T> withTimeoutOrNull(timeoutMillis: Long, block: suspend () -> T?): T?
}
