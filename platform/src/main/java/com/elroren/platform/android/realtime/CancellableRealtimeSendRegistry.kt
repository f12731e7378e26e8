/*
 * Links each send to a suspended caller by a fresh id: await stores the continuation, then calls
 * start; complete, invalidateAll or cancellation removes the entry, and only removal by complete
 * or invalidateAll resumes the caller. Every map access holds the one lock.
 */
package com.elroren.platform.android.realtime

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import java.util.concurrent.atomic.AtomicLong

/**
 * Maps Frontier's send requestId to a suspended caller.
 */
internal class CancellableRealtimeSendRegistry {
    private val lock = Any()
    private val nextRequestId = AtomicLong(0L)
    private val pending = mutableMapOf<Long, CancellableContinuation<Result<Unit>>>()

    /**
     * Ids count up from 1, and after Long.MAX_VALUE the counter wraps back to 1, so 0 is never
     * issued.
     */
    suspend fun await(
        onCancellation: () -> Unit,
        start: (Long) -> Unit,
    ): Result<Unit> = suspendCancellableCoroutine { continuation ->
        val requestId = nextRequestId.updateAndGet { current ->
            if (current == Long.MAX_VALUE) 1L else current + 1L
        }
        synchronized(lock) {
            pending[requestId] = continuation
        }

        // The identity check stops a cancelled call from removing an entry that a wrapped id has
        // reused.
        continuation.invokeOnCancellation {
            synchronized(lock) {
                if (pending[requestId] === continuation) pending.remove(requestId)
            }
            onCancellation()
        }

        if (!continuation.isActive || !isPending(requestId)) {
            // Cancellation won before send could publish the requestId.
            synchronized(lock) {
                if (pending[requestId] === continuation) pending.remove(requestId)
            }
            return@suspendCancellableCoroutine
        }

        try {
            // An Exception from start fails this caller through complete; an Error removes the
            // entry without resuming and is rethrown.
            start(requestId)
        } catch (error: Exception) {
            complete(requestId, Result.failure(error))
        } catch (error: Error) {
            discard(requestId, continuation)
            throw error
        }
    }

    fun isPending(requestId: Long): Boolean = synchronized(lock) {
        pending.containsKey(requestId)
    }

    /**
     * action runs under the lock, so complete, cancellation and invalidateAll wait until it
     * returns, and the entry stays present throughout.
     */
    fun runIfPending(requestId: Long, action: () -> Unit): Boolean = synchronized(lock) {
        if (!pending.containsKey(requestId)) return@synchronized false
        action()
        true
    }

    fun complete(requestId: Long, result: Result<Unit>) {
        val continuation = synchronized(lock) {
            pending.remove(requestId)
        } ?: return
        if (continuation.isActive) continuation.resume(result)
    }

    private fun discard(
        requestId: Long,
        continuation: CancellableContinuation<Result<Unit>>,
    ) {
        synchronized(lock) {
            if (pending[requestId] === continuation) pending.remove(requestId)
        }
    }

    fun invalidateAll(error: Throwable) {
        // The map is copied and cleared under the lock, and callers are resumed outside it.
        val continuations = synchronized(lock) {
            pending.values.toList().also { pending.clear() }
        }
        continuations.forEach { continuation ->
            if (continuation.isActive) continuation.resume(Result.failure(error))
        }
    }

    internal val pendingCount: Int
        get() = synchronized(lock) { pending.size }
}
