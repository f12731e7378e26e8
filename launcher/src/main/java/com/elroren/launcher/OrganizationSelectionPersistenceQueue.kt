/*
 * Sends every read and write of a per-user organization selection through one unbounded channel,
 * drained by a single worker coroutine, so storage operations happen strictly in submission order.
 * Callers enqueue work through persist, persistAndAwait or readAfterPending. The worker writes the
 * key-value store and mirrors current writes into the Ionic bridge. Reads come from the store,
 * fall back to the Ionic payload, and then backfill the store. Every step re-checks the caller's
 * isCurrent predicate and throws the stale exception once it fails, rolling back store writes that
 * were interrupted. When the worker ends, the channel is closed and queued commands are failed.
 */
package com.elroren.launcher

import com.elroren.domain.enterprise.PersistedOrganizationSelection
import com.elroren.runtime.kv.CozeKeyValueStore
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val KMP_PERSONAL_SENTINEL = ""

/**
 * Serializes account-scoped reads and writes of the user-visible organization selection. The worker runs in the
 * given [CoroutineScope].
 */
internal class OrganizationSelectionPersistenceQueue(
    scope: CoroutineScope,
    private val store: CozeKeyValueStore,
    private val keyForUser: (String) -> String,
    private val ionicBridge: CozeIonicEnterpriseStoreBridge? = null,
    private val reportFailure: (Throwable) -> Unit = {},
) {
    // A Write whose completion is null came from fire-and-forget persist, while a non-null
    // completion means a caller is suspended in persistAndAwait. A Read always carries a
    // completion because readAfterPending awaits it.
    private sealed interface Command {
        data class Write(
            val userId: String,
            val selection: PersistedOrganizationSelection,
            val isCurrent: () -> Boolean,
            val completion: CompletableDeferred<Result<Unit>>?,
        ) : Command

        data class Read(
            val userId: String,
            val isCurrent: () -> Boolean,
            val completion: CompletableDeferred<Result<PersistedOrganizationSelection>>,
        ) : Command
    }

    // With unlimited capacity, trySend fails only after the channel is closed, never because it is
    // full.
    private val commands = Channel<Command>(Channel.UNLIMITED)

    // The finally block runs when the channel is closed and drained, when the scope is cancelled,
    // and when stopWorkerWhenOwnerWasCancelled rethrows. It closes the channel first so no new
    // sends succeed, then fails leftover commands so no awaiting caller hangs.
    private val worker = scope.launch(start = CoroutineStart.UNDISPATCHED) {
        try {
            for (command in commands) {
                process(command)
            }
        } finally {
            commands.close()
            failPendingCommands(CancellationException("Organization selection persistence stopped"))
        }
    }

    // A blank userId is dropped silently. The only failure reported here is an enqueue failure
    // after close; storage errors are reported later from process.
    fun persist(
        userId: String,
        selection: PersistedOrganizationSelection,
        isCurrent: () -> Boolean = { true },
    ) {
        if (userId.isBlank()) return
        val queued = commands.trySend(
            Command.Write(
                userId = userId,
                selection = selection,
                isCurrent = isCurrent,
                completion = null,
            ),
        )
        if (queued.isFailure) {
            reportFailure(
                queued.exceptionOrNull()
                    ?: IllegalStateException("Organization selection persistence is unavailable"),
            )
        }
    }

    // Returns only the store result of this write. A later Ionic mirror failure is reported but
    // does not change the returned Result. Unlike persist, a blank userId produces a failure
    // instead of being dropped.
    suspend fun persistAndAwait(
        userId: String,
        selection: PersistedOrganizationSelection,
        isCurrent: () -> Boolean = { true },
    ): Result<Unit> {
        if (userId.isBlank()) return Result.failure(IllegalStateException("Organization selection account is unavailable"))
        val completion = CompletableDeferred<Result<Unit>>()
        val queued = commands.trySend(
            Command.Write(
                userId = userId,
                selection = selection,
                isCurrent = isCurrent,
                completion = completion,
            ),
        )
        if (queued.isFailure) {
            return Result.failure(
                queued.exceptionOrNull()
                    ?: IllegalStateException("Organization selection persistence is unavailable"),
            )
        }
        return completion.await()
    }

    /**
     * Establishes a strict process barrier: every write accepted before this read has completed, and the returned
     * value is produced before any later write can mutate storage.
     */
    suspend fun readAfterPending(
        userId: String,
        isCurrent: () -> Boolean = { true },
    ): Result<PersistedOrganizationSelection> {
        // A blank user has no key, so the read answers Missing without entering the queue.
        if (userId.isBlank()) return Result.success(PersistedOrganizationSelection.Missing)
        val completion = CompletableDeferred<Result<PersistedOrganizationSelection>>()
        val queued = commands.trySend(
            Command.Read(
                userId = userId,
                isCurrent = isCurrent,
                completion = completion,
            ),
        )
        if (queued.isFailure) {
            return Result.failure(
                queued.exceptionOrNull()
                    ?: IllegalStateException("Organization selection persistence is unavailable"),
            )
        }
        return completion.await()
    }

    // Commands already buffered are still delivered to the worker loop before it ends, because a
    // closed channel still yields its remaining elements.
    fun close() {
        commands.close()
    }

    private suspend fun process(command: Command) {
        when (command) {
            is Command.Write -> {
                val storageResult = runStoreOperation {
                    val key = keyForUser(command.userId)
                    // Missing removes the key (null), Personal stores an empty string, and
                    // Organization stores its id. An unvalidated legacy candidate is rejected and
                    // comes back as a failed Result.
                    val value = when (val selection = command.selection) {
                        PersistedOrganizationSelection.Missing -> null
                        PersistedOrganizationSelection.Personal -> ""
                        is PersistedOrganizationSelection.LegacyOrganizationCandidate ->
                            throw IllegalArgumentException("Legacy organization candidate must be validated before persistence")
                        is PersistedOrganizationSelection.Organization -> selection.organizationId
                    }
                    writeStoreValueWithOwner(key, value, command.isCurrent)
                }
                // Awaited writes receive the error through their completion; only fire-and-forget writes are reported.
                handleFailure(storageResult.exceptionOrNull(), report = command.completion == null)
                var mirrorFailure: Throwable? = null
                // The mirror runs only after the store write succeeded and while the owner is
                // still current. Its failure is always reported, because an awaiting caller sees
                // only the store result.
                if (storageResult.isSuccess && command.isCurrent()) {
                    try {
                        mirrorWriteToIonic(
                            userId = command.userId,
                            selection = command.selection,
                            isCurrent = command.isCurrent,
                        )
                    } catch (error: Throwable) {
                        mirrorFailure = error
                        handleFailure(error, report = true)
                    }
                }
                command.completion?.complete(storageResult)
                // The mirror failure is also passed here, so a cancellation thrown by the mirror
                // can end the worker too.
                stopWorkerWhenOwnerWasCancelled(storageResult.exceptionOrNull() ?: mirrorFailure)
            }
            is Command.Read -> {
                // Staleness and storage errors become a failed Result for the caller instead of
                // ending the worker.
                val result = runStoreOperation {
                    readSelection(command.userId, command.isCurrent)
                }
                command.completion.complete(result)
                stopWorkerWhenOwnerWasCancelled(result.exceptionOrNull())
            }
        }
    }

    // Checking currency before and after the store read makes a read that straddles an owner
    // change fail as stale rather than return another owner's value. A null stored value falls
    // through to the Ionic payload.
    private suspend fun readSelection(userId: String, isCurrent: () -> Boolean): PersistedOrganizationSelection {
        requireCurrent(isCurrent)
        val key = keyForUser(userId)
        val cached = store.getString(key)
        requireCurrent(isCurrent)
        if (cached != null) {
            // An empty stored value stands for the personal workspace.
            return if (cached == "") {
                PersistedOrganizationSelection.Personal
            } else {
                PersistedOrganizationSelection.Organization(cached)
            }
        }

        // For example, a stored "org-42" gives Organization("org-42").
        return readFromIonicAndBackfill(
            userId = userId,
            key = key,
            isCurrent = isCurrent,
        )
    }

    // Without a bridge there is nothing else to consult, so the result is Missing. A bridge read
    // error other than cancellation is reported and rethrown, so it reaches the caller as a failed
    // Result. A structurally invalid payload is rejected rather than treated as Missing.
    private suspend fun readFromIonicAndBackfill(
        userId: String,
        key: String,
        isCurrent: () -> Boolean,
    ): PersistedOrganizationSelection {
        val bridge = ionicBridge ?: return PersistedOrganizationSelection.Missing
        requireCurrent(isCurrent)
        val raw = try {
            bridge.readRaw()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            try {
                reportFailure(error)
            } catch (ignored: Throwable) {
            }
            throw error
        }
        requireCurrent(isCurrent)
        val ionicSelection = parseIonicOrganizationSelection(raw, userId)
        val selection = when (ionicSelection) {
            is IonicOrganizationSelection.Selected ->
                PersistedOrganizationSelection.Organization(ionicSelection.organizationId)
            is IonicOrganizationSelection.LegacyCandidate ->
                PersistedOrganizationSelection.LegacyOrganizationCandidate(ionicSelection.organizationId)
            is IonicOrganizationSelection.Personal -> PersistedOrganizationSelection.Personal
            is IonicOrganizationSelection.Missing -> return PersistedOrganizationSelection.Missing
            is IonicOrganizationSelection.Invalid ->
                throw IllegalStateException("Refuse to trust Ionic enterprise-store: payload is structurally invalid")
        }
        // Legacy candidates are handed back unvalidated and never backfilled.
        if (ionicSelection is IonicOrganizationSelection.LegacyCandidate) {
            requireCurrent(isCurrent)
            return selection
        }
        // Only Personal and Organization get this far. They are written back into the store so
        // that the next read is answered from the store without the bridge.
        val value = when (selection) {
            PersistedOrganizationSelection.Missing -> return selection
            PersistedOrganizationSelection.Personal -> ""
            is PersistedOrganizationSelection.LegacyOrganizationCandidate -> return selection
            is PersistedOrganizationSelection.Organization -> selection.organizationId
        }
        writeStoreValueWithOwner(key, value, isCurrent)
        return selection
    }

    // Snapshots the previous value so that a write interrupted by an owner change or a
    // cancellation can be undone. Example: the previous value is "A", "B" is written, and the
    // owner turns stale after putString. The post-check throws stale, ownerChanged is true, "A" is
    // restored, and the stale exception propagates. A storage error while the owner is still
    // current is rethrown without rollback.
    private suspend fun writeStoreValueWithOwner(
        key: String,
        value: String?,
        isCurrent: () -> Boolean,
    ) {
        requireCurrent(isCurrent)
        val previousValue = store.getString(key)
        requireCurrent(isCurrent)
        var mutationStarted = false
        try {
            mutationStarted = true
            if (value == null) {
                store.remove(key)
            } else {
                store.putString(key, value)
            }
            requireCurrent(isCurrent)
        } catch (error: Throwable) {
            val ownerChanged = !isCurrent()
            // Roll back a started write when the owner changed or the write was cancelled.
            if (mutationStarted && (ownerChanged || error is CancellationException)) {
                restorePreviousValue(key, previousValue, error)
            }
            if (error is CancellationException) throw error
            // Any other error seen after the owner changed is replaced by the stale exception,
            // which handleFailure never reports.
            if (ownerChanged && error is OrganizationSelectionPersistenceStaleException) throw error
            if (ownerChanged) throw OrganizationSelectionPersistenceStaleException()
            throw error
        }
    }

    // A cancellation is rethrown to end the worker loop only when the worker's own coroutine is no
    // longer active. A cancellation raised inside a store call while the worker is active was
    // already delivered as a failed Result, and the loop continues.
    private suspend fun stopWorkerWhenOwnerWasCancelled(error: Throwable?) {
        if (error is CancellationException && !coroutineContext.isActive) {
            throw error
        }
    }

    // NonCancellable lets the rollback finish even when it runs because of cancellation. A failing
    // rollback is attached to the original error as suppressed and reported, but never thrown, so
    // the original error still propagates.
    private suspend fun restorePreviousValue(
        key: String,
        previousValue: String?,
        originalError: Throwable,
    ) {
        try {
            withContext(NonCancellable) {
                if (previousValue == null) {
                    store.remove(key)
                } else {
                    store.putString(key, previousValue)
                }
            }
        } catch (restoreError: Throwable) {
            if (restoreError !== originalError) {
                originalError.addSuppressed(restoreError)
            }
            try {
                reportFailure(restoreError)
            } catch (ignored: Throwable) {
            }
        }
    }

    private fun requireCurrent(isCurrent: () -> Boolean) {
        if (!isCurrent()) {
            throw OrganizationSelectionPersistenceStaleException()
        }
    }

    // Performs read, merge and write against the Ionic payload, re-checking currency between
    // steps; a merge failure is thrown through getOrThrow. As with the store, errors after an
    // owner change become stale, but the Ionic payload is not rolled back.
    private suspend fun mirrorWriteToIonic(
        userId: String,
        selection: PersistedOrganizationSelection,
        isCurrent: () -> Boolean,
    ) {
        val bridge = ionicBridge ?: return
        requireCurrent(isCurrent)
        val raw = bridge.readRaw()
        requireCurrent(isCurrent)
        val merged = mergeIonicOrganizationSelection(raw, userId, selection).getOrThrow()
        requireCurrent(isCurrent)
        try {
            bridge.writeRaw(merged)
            requireCurrent(isCurrent)
        } catch (error: Throwable) {
            val ownerChanged = !isCurrent()
            if (error is CancellationException) throw error
            if (ownerChanged && error is OrganizationSelectionPersistenceStaleException) throw error
            if (ownerChanged) throw OrganizationSelectionPersistenceStaleException()
            throw error
        }
    }

    // Turns every throwable, cancellation included, into a failed Result so the loop survives.
    // stopWorkerWhenOwnerWasCancelled then decides whether a cancellation ends the worker.
    private suspend inline fun <T> runStoreOperation(
        block: suspend () -> T,
    ): Result<T> = try {
        Result.success(block())
    } catch (error: CancellationException) {
        Result.failure(error)
    } catch (error: Throwable) {
        Result.failure(error)
    }

    // Drains with non-suspending tryReceive until the closed channel is empty. Fire-and-forget
    // writes have no completion to fail.
    private fun failPendingCommands(cause: Throwable) {
        while (true) {
            val command = commands.tryReceive().getOrNull() ?: break
            when (command) {
                is Command.Write -> command.completion?.complete(Result.failure(cause))
                is Command.Read -> command.completion.complete(Result.failure(cause))
            }
        }
    }

    // Stale and cancellation outcomes are expected and never reported. Exceptions thrown by
    // reportFailure itself are swallowed so they cannot end the worker.
    private fun handleFailure(error: Throwable?, report: Boolean) {
        if (
            error != null &&
            error !is OrganizationSelectionPersistenceStaleException &&
            error !is CancellationException &&
            report
        ) {
            try {
                reportFailure(error)
            } catch (ignored: Throwable) {
            }
        }
    }
}
