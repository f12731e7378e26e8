/*
 * Owns a replaceable file-transfer session: a state flow holds either an Open session wrapping one
 * repository slot or Closed. reset swaps in a fresh slot and hands the new slot's markReady to the
 * old slot's retire, while close retires the current slot for good. Readers go through
 * withCurrentRepository or currentTasks, which lease the slot and recheck the state after leasing.
 * taskUpdates follows the latest session and drops lists from sessions that are no longer current.
 */
package com.elroren.launcher

import com.elroren.data.transfer.RuntimeFileTransferRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

internal class RuntimeFileTransferSessionOwner(
    private val createRepository: (start: Boolean) -> RuntimeFileTransferRepository,
) {
    /**
     * Nothing comes before the initial slot, so init marks it ready right away.
     */
    private val initialSlot = RuntimeFileTransferSlot(createRepository(false))
    private val state = MutableStateFlow<RuntimeFileTransferSessionState>(
        RuntimeFileTransferSessionState.Open(initialSlot),
    )
    /**
     * current returns this same wrapper across every reset, so callers can keep one reference.
     */
    private val sessionRepository = SessionAwareFileTransferRepository(
        owner = this,
    )
    /**
     * Lets only one reset run at a time; a call that finds the flag already set returns without
     * replacing anything.
     */
    private val replacementInProgress = MutableStateFlow(false)

    init {
        initialSlot.markReady()
    }

    val current: FileTransferRepository
        get() = sessionRepository

    internal fun taskUpdates(): Flow<List<FileTransferTask>> {
        // transformLatest cancels collection of the old slot's tasks on each state change; Closed
        // emits a single empty list.
        val emissions = state.transformLatest { session ->
            if (session is RuntimeFileTransferSessionState.Open) {
                emitAll(
                    session.slot.repository.tasks.map { tasks ->
                        RuntimeFileTransferTasksEmission(
                            session = session,
                            tasks = tasks,
                        )
                    },
                )
            } else {
                emit(
                    RuntimeFileTransferTasksEmission(
                        session = session,
                        tasks = emptyList(),
                    ),
                )
            }
        }
        return flow {
            emissions.collect { emission ->
                if (state.value === emission.session) {
                    emit(emission.tasks)
                }
            }
        }
    }

    fun reset() {
        if (state.value == RuntimeFileTransferSessionState.Closed) return
        if (!replacementInProgress.compareAndSet(expect = false, update = true)) return
        try {
            // Checked again after taking the flag, because close may have run between the first
            // check and the compareAndSet.
            if (state.value == RuntimeFileTransferSessionState.Closed) return

            val replacementSlot = RuntimeFileTransferSlot(createRepository(false))
            // Retries while the state keeps changing under the compareAndSet; if close wins, the
            // unused replacement slot is retired.
            while (true) {
                val oldSession = when (val currentState = state.value) {
                    is RuntimeFileTransferSessionState.Closed -> {
                        replacementSlot.retire()
                        return
                    }

                    is RuntimeFileTransferSessionState.Open -> currentState
                }
                if (state.compareAndSet(
                        expect = oldSession,
                        update = RuntimeFileTransferSessionState.Open(replacementSlot),
                    )
                ) {
                    oldSession.slot.retire {
                        replacementSlot.markReady()
                    }
                    return
                }
            }
        } finally {
            // Throws IllegalStateException if the flag was already cleared, which would break the
            // one-reset-at-a-time rule.
            check(replacementInProgress.compareAndSet(expect = true, update = false))
        }
    }

    suspend fun resetForAccountSwitch() {
        // Let the current repository finish its account-switch reset before the session is replaced.
        val repository = withCurrentRepository { repository -> repository } ?: return
        repository.resetForAccountSwitch()
        reset()
    }

    /** Ties the session to its owner's [scope]: close() runs when the owner's job ends. */
    fun start(scope: CoroutineScope) {
        // If the scope has no Job, nothing is registered and close must be called directly.
        scope.coroutineContext[Job]?.invokeOnCompletion { close() }
    }

    fun close() {
        while (true) {
            val oldSession = when (val currentState = state.value) {
                is RuntimeFileTransferSessionState.Closed -> return
                is RuntimeFileTransferSessionState.Open -> currentState
            }
            if (state.compareAndSet(
                    expect = oldSession,
                    update = RuntimeFileTransferSessionState.Closed,
                )
            ) {
                oldSession.slot.retire()
                return
            }
        }
    }

    internal fun <T> withCurrentRepository(
        block: (RuntimeFileTransferRepository) -> T,
    ): T? {
        while (true) {
            val session = state.value as? RuntimeFileTransferSessionState.Open ?: return null
            // A null lease means the slot cannot be leased now, so the state is read again.
            val lease = session.slot.acquire() ?: continue
            return try {
                // continue inside try still runs the finally, so the lease is released before the
                // retry.
                if (state.value !== session) continue
                block(session.slot.repository)
            } finally {
                lease.release()
            }
        }
    }

    internal fun currentTasks(): List<FileTransferTask> {
        while (true) {
            val session = state.value as? RuntimeFileTransferSessionState.Open ?: return emptyList()
            val lease = session.slot.acquire() ?: continue
            val tasks = try {
                if (state.value === session) session.slot.repository.tasks.value else null
            } finally {
                lease.release()
            }
            // A null result or a session replaced after release makes the loop try again with the
            // new state.
            if (tasks != null && state.value === session) return tasks
        }
    }
}
