/*
 * Passes stream events through a mutex, one at a time, and stops forwarding once a Complete or
 * Failure event has gone out.
 */
package com.elroren.runtime.network

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ByteKmpStreamEventEmitter(
    private val sendEvent: suspend (CozeHttpStreamEvent) -> Unit,
) {
    private val eventMutex = Mutex()
    private var terminated = false

    suspend fun emit(event: CozeHttpStreamEvent) {
        eventMutex.withLock {
            // Events arriving after a terminal event are dropped.
            if (terminated) return
            if (event is CozeHttpStreamEvent.Complete || event is CozeHttpStreamEvent.Failure) {
                // Set before sendEvent under the lock, so a later emit is dropped even if sending
                // suspends or throws.
                terminated = true
            }
            sendEvent(event)
        }
    }
}
