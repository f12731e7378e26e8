/*
 * Runs a lock-free lifecycle for one transfer repository, where every change swaps an immutable
 * state snapshot by compareAndSet and retries on contention. markReady activates the repository.
 * acquire hands out leases that count active calls. retire stops new leases, and once the count
 * reaches zero the repository is closed and its persistence drain awaited. The retire callback
 * runs at most once, only when the slot is ready, closed and drained, whichever of those happens
 * last.
 */
package com.elroren.launcher

import androidx.compose.runtime.internal.StabilityInferred
import com.elroren.data.transfer.RuntimeFileTransferRepository
import kotlinx.coroutines.flow.MutableStateFlow

internal class RuntimeFileTransferSlot(val repository: RuntimeFileTransferRepository) {
    private val state = MutableStateFlow(RuntimeFileTransferSlotState())

    /**
     * A slot retired before becoming ready is never activated; it only retries the handoff, which
     * the earlier drain could not finish without ready.
     */
    fun markReady() {
        while (true) {
            val current = state.value
            if (current.ready) return
            if (state.compareAndSet(current, current.copy(ready = true))) {
                if (current.retired) {
                    completeHandoffIfReady()
                } else {
                    repository.activate()
                }
                return
            }
        }
    }

    /**
     * Fails with null after retire or close; readiness is not required.
     */
    fun acquire(): Lease? {
        while (true) {
            val current = state.value
            if (!current.acceptingCalls || current.closed) return null
            val next = current.copy(activeCalls = current.activeCalls + 1)
            if (state.compareAndSet(current, next)) return Lease(this)
        }
    }

    /**
     * Only the first call takes effect, so callbacks passed to later calls are dropped.
     */
    fun retire(onDrained: (() -> Unit)? = null) {
        while (true) {
            val current = state.value
            if (current.retired) return
            // Retiring stops new calls; the slot closes once active calls drain.
            if (state.compareAndSet(
                    current,
                    current.copy(
                        acceptingCalls = false,
                        retired = true,
                        onDrained = onDrained
                    )
                )
            ) {
                // With no outstanding leases this closes at once; otherwise the last release
                // closes it.
                closeIfIdle()
                return
            }
        }
    }

    private fun release() {
        while (true) {
            val current = state.value
            // Throws IllegalStateException rather than letting the count go negative.
            check(current.activeCalls > 0)
            if (state.compareAndSet(current, current.copy(activeCalls = current.activeCalls - 1))) {
                closeIfIdle()
                return
            }
        }
    }

    private fun closeIfIdle() {
        while (true) {
            val current = state.value
            if (!current.retired || current.activeCalls != 0 || current.closed) return
            // Winning this swap first makes close and drain registration run once even when a
            // release and retire race.
            if (!state.compareAndSet(current, current.copy(closed = true))) continue
            repository.close()
            repository.invokeAfterPersistenceDrain(::markPersistenceDrained)
            return
        }
    }

    private fun markPersistenceDrained() {
        while (true) {
            val current = state.value
            if (current.persistenceDrained) break
            if (state.compareAndSet(
                    current,
                    current.copy(persistenceDrained = true)
                )
            ) {
                completeHandoffIfReady()
                break
            }
        }
    }

    /**
     * For example, retire with no leases while not ready gives closed, then drained, then waits;
     * markReady supplies the last flag.
     */
    private fun completeHandoffIfReady() {
        while (true) {
            val current = state.value
            val onDrained = current.onDrained ?: return
            if (!current.ready || !current.closed || !current.persistenceDrained || current.handoffCompleted) {
                return
            }
            // Setting handoffCompleted before invoking guarantees onDrained fires at most once.
            if (!state.compareAndSet(current, current.copy(handoffCompleted = true))) continue
            onDrained()
            return
        }
    }

    @StabilityInferred(parameters = 0)
    class Lease(
        private val slot: RuntimeFileTransferSlot
    ) {
        /**
         * Makes a second release on the same lease a no-op.
         */
        private val released = MutableStateFlow(false)

        fun release() {
            if (released.compareAndSet(expect = false, update = true)) {
                slot.release()
            }
        }
    }
}
