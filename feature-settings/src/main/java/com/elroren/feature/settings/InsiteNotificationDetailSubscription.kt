/*
 * Handle for one open detail view: closing is delegated to the cache, and failures the cache
 * publishes reach collectors through a buffered channel until closeEvents ends the flow.
 */
package com.elroren.feature.settings

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class InsiteNotificationDetailSubscription internal constructor(
    private val cache: InsiteNotificationDetailCache,
    internal val owner: InsiteNotificationDetailCacheOwner,
    internal val generation: Long,
    internal val id: Long,
) {
    private val failureChannel = Channel<Throwable>(Channel.Factory.BUFFERED)

    val failureEvents: Flow<Throwable> = failureChannel.receiveAsFlow()

    fun close() {
        cache.close(this)
    }

    suspend fun closeAndAwait() {
        cache.closeAndAwait(this)
    }

    internal fun publishFailure(error: Throwable) {
        // trySend never suspends; once closeEvents has run, the send fails silently and the error
        // is dropped.
        failureChannel.trySend(error)
    }

    internal fun closeEvents() {
        failureChannel.close()
    }
}
