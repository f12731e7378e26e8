/*
 * Coordinates native pay results per order id. registerInFlight marks an order active. await
 * either takes a cached result or parks a deferred until complete delivers a result or the timeout
 * passes. clearInFlight ends the order and resolves its waiters. Once tombstoned, an id is refused
 * by registration, waits and completions. ShowCounter results pass over waiters that set
 * ignoreShowCounter, so those keep waiting for a later result. All maps and sets are touched only
 * under the single mutex.
 */
package com.elroren.app.commerce

import com.elroren.domain.commerce.CommercePaymentResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Android 原生支付结果等待协调器。
 *
 * 把等待者、已完成未消费结果与 tombstone 按 order id 收敛到一处，
 * 所有状态访问都在同一把 mutex 下进行。
 */
class AndroidNativePayResultCoordinator {
    /**
     * When ignoreShowCounter is true, a ShowCounter result neither completes nor removes this
     * waiter.
     */
    data class Waiter(
        val result: CompletableDeferred<CommercePaymentResult>,
        val ignoreShowCounter: Boolean,
    )

    private val mutex = Mutex()
    private val waiters = mutableMapOf<String, MutableList<Waiter>>()
    /**
     * await can park, and complete can deliver, only while the id is in this set.
     */
    private val inFlightOrderIds = mutableSetOf<String>()
    /**
     * No method removes entries here, so a tombstoned id stays refused for the coordinator's
     * lifetime.
     */
    private val tombstonedOrderIds = mutableSetOf<String>()
    /**
     * Holds a result that arrived while nobody was waiting; the next matching await consumes it.
     */
    private val completedResults = mutableMapOf<String, CommercePaymentResult>()
    private val diagnostics = mutableMapOf<String, AndroidPaymentDiagnosticContext>()

    suspend fun await(
        orderId: String,
        timeoutMillis: Long,
        ignoreShowCounter: Boolean = false,
    ): CommercePaymentResult? {
        if (orderId.isBlank()) return null
        val deferred = CompletableDeferred<CommercePaymentResult>()
        var completedResult: CommercePaymentResult? = null
        var shouldWait = false
        mutex.withLock {
            if (orderId in tombstonedOrderIds) return null
            val cached = completedResults.remove(orderId)
            // A cached ShowCounter is still removed when this waiter ignores it, so it is
            // discarded, and the caller falls through to waiting.
            if (cached != null && (cached !is CommercePaymentResult.ShowCounter || !ignoreShowCounter)) {
                completedResult = cached
                inFlightOrderIds.remove(orderId)
                diagnostics.remove(orderId)
                return@withLock
            }
            // Not in flight and nothing usable cached, so the caller gets null at once.
            if (orderId !in inFlightOrderIds) return null
            waiters.getOrPut(orderId) { mutableListOf() }.add(Waiter(deferred, ignoreShowCounter))
            shouldWait = true
        }
        if (!shouldWait) return completedResult
        var handedOff = false
        try {
            completedResult = withTimeoutOrNull(timeoutMillis) { deferred.await() }
        } finally {
            withContext(NonCancellable) {
                mutex.withLock {
                    // If the deferred is no longer listed, complete or clearInFlight already took
                    // it and completes it, so it counts as handed off; a missing list also yields
                    // true.
                    handedOff = waiters[orderId]?.removeAll { it.result === deferred } != true
                    val remaining = waiters[orderId]
                    if (remaining.isNullOrEmpty()) {
                        waiters.remove(orderId)
                        // 最后一个 waiter 未拿到结果（超时或异常）时，该订单不再接收结果
                        if (completedResult == null && !handedOff) {
                            inFlightOrderIds.remove(orderId)
                            tombstonedOrderIds += orderId
                            diagnostics.remove(orderId)
                        }
                    }
                }
            }
        }
        /**
         * Covers the race where the timeout fires after complete took this deferred but before it
         * completed it; awaiting here keeps that result from being lost.
         */
        if (completedResult == null && handedOff) completedResult = deferred.await()
        return completedResult
    }

    suspend fun clearInFlight(orderId: String) {
        if (orderId.isBlank()) return
        mutex.withLock {
            inFlightOrderIds.remove(orderId)
            tombstonedOrderIds += orderId
            completedResults.remove(orderId)
            diagnostics.remove(orderId)
            // Parked callers receive Unavailable rather than null.
            waiters.remove(orderId)?.forEach {
                it.result.complete(CommercePaymentResult.Unavailable("Android Pay 已取消"))
            }
        }
    }

    suspend fun complete(orderId: String, result: CommercePaymentResult): Boolean {
        if (orderId.isBlank()) return false
        val deferreds = mutex.withLock {
            if (orderId in tombstonedOrderIds || orderId !in inFlightOrderIds) return false
            if (result is CommercePaymentResult.ShowCounter) {
                val allWaiters = waiters[orderId].orEmpty()
                val keptWaiters = allWaiters.filter { it.ignoreShowCounter }
                val droppedWaiters = allWaiters.filterNot { it.ignoreShowCounter }
                if (keptWaiters.isEmpty()) {
                    waiters.remove(orderId)
                } else {
                    waiters[orderId] = keptWaiters.toMutableList()
                }
                // 没有任何 waiter 时缓存结果，保留 inFlight 与 diagnostics。
                if (allWaiters.isEmpty()) {
                    completedResults[orderId] = result
                } else if (keptWaiters.isEmpty()) {
                    // 所有 waiter 都被立即排空，清理 inFlight 与 diagnostics。
                    inFlightOrderIds.remove(orderId)
                    diagnostics.remove(orderId)
                }
                // Example: with two waiters, one ignoring ShowCounter, the other one receives it,
                // while the ignoring one stays parked and the order stays in flight with its
                // diagnostics.
                droppedWaiters.map { it.result }
            } else {
                // Any result other than ShowCounter ends the order, whether or not anyone is
                // waiting.
                inFlightOrderIds.remove(orderId)
                val dropped = waiters.remove(orderId).orEmpty().map { it.result }.also {
                    if (it.isEmpty()) {
                        // With no waiter the result is cached and diagnostics are kept until await
                        // consumes it.
                        completedResults[orderId] = result
                    } else {
                        diagnostics.remove(orderId)
                    }
                }
                dropped
            }
        }
        // Deferreds are completed after the lock is released.
        deferreds.forEach { it.complete(result) }
        return true
    }

    internal suspend fun diagnosticFor(orderId: String): AndroidPaymentDiagnosticContext? {
        if (orderId.isBlank()) return null
        return mutex.withLock { diagnostics[orderId] }
    }

    internal suspend fun firstActiveDiagnostic(): AndroidPaymentDiagnosticContext? {
        // mutableMapOf keeps insertion order, so this is the earliest registered diagnostic still
        // present.
        return mutex.withLock { diagnostics.values.firstOrNull() }
    }

    internal suspend fun registerInFlight(
        orderId: String,
        diagnostic: AndroidPaymentDiagnosticContext? = null,
    ) {
        if (orderId.isBlank()) return
        mutex.withLock {
            // Registering a tombstoned id is silently ignored.
            if (orderId in tombstonedOrderIds) return
            inFlightOrderIds += orderId
            if (diagnostic != null) diagnostics[orderId] = diagnostic
        }
    }

    suspend fun singleActiveOrderId(): String? {
        // Returns null when no order, or more than one order, is in flight.
        return mutex.withLock { inFlightOrderIds.singleOrNull() }
    }
}
