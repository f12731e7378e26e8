/*
 * Keeps an input area's draft in key-value storage and restores it after each init. init
 * subscribes to "draft.change" events, which queue a write under a key built from getKey and
 * namespace, and it launches a restore that reads the stored draft and replaces the model's draft
 * only while that draft is still empty and untouched. Writes run one at a time on a chained queue,
 * and a queued write is dropped once a newer one is queued. Version counters let dispose or a
 * later init stop a restore that is still running.
 */
package com.elroren.inputarea

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class DraftPersistenceInputAreaPlugin(
    private val getKey: () -> String?,
    private val storage: DraftPersistenceStorage,
    private val namespace: String = "coze-space:mobile-input-area:draft",
    private val reportError: (string: String, error: Throwable) -> Unit = { _, _ -> },
) : InputAreaPlugin {
    companion object {
        const val ID = "draft-persistence"
    }

    override val id: String = ID
    private var model: InputAreaModel? = null
    private var restoreJob: Job? = null
    // Incremented by init and dispose; a restore compares its captured value so that a stale
    // restore dispatches nothing.
    private var restoreVersion = 0L
    private var storageWriteVersion = 0L
    private var disposed = false
    private var restoring = false
    // Set by any change made outside a restore, so a restore whose storage read was suspended
    // cannot overwrite what the user typed meanwhile.
    private var hasDraftChangedAfterInit = false
    // Remembered so a key change can delete the old entry, and so reset can still delete when
    // getKey returns null.
    private var lastStorageKey: String? = null
    private var storageQueue: Job? = null
    private val scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)

    override suspend fun init(model: InputAreaModel) {
        this.model = model
        disposed = false
        restoreVersion += 1
        val version = restoreVersion
        hasDraftChangedAfterInit = false
        model.addDisposer(
            model.on(
                "draft.change",
            ) { event ->
                // Changes caused by restoring the saved draft are not persisted again.
                if (restoring) {
                    return@on null
                }
                hasDraftChangedAfterInit = true
                // The flag is set before this check, so even a payload without a draft blocks a
                // later restore.
                val draft = (event as? DraftChangePayload)?.draft ?: return@on null
                persistDraft(draft)
            },
        )
        restoreJob?.cancel()
        restoreJob = scope.launch {
            try {
                restoreDraft(model, version)
            } catch (error: Throwable) {
                // Cancellation from dispose or a new init is rethrown so it is not reported as a
                // restore error.
                if (error is CancellationException) {
                    throw error
                }
                reportError("input-area-draft-persistence-restore-error", error)
            }
        }
    }

    override suspend fun reset() {
        removePersistedDraft()
    }

    override fun dispose() {
        disposed = true
        restoreVersion += 1
        restoreJob?.cancel()
        restoreJob = null
        model = null
    }

    private suspend fun restoreDraft(model: InputAreaModel, version: Long) {
        val key = resolveStorageKey() ?: return
        lastStorageKey = key
        val rawDraft = storage.getItem(key) ?: return
        // A stored value that fails to parse is skipped without restoring or reporting anything.
        val state = parsePersistedInputAreaDraftState(
            rawDraft,
            model.state.value.pluginSegments,
        ) ?: return
        // Only restore into an empty draft that the user has not touched since init.
        if (
            disposed ||
            version != restoreVersion ||
            hasDraftChangedAfterInit ||
            !canRestoreDraft(model.state.value.draft)
        ) {
            return
        }

        // Kept true only while dispatch runs, so change events raised during it are ignored by the
        // listener.
        restoring = true
        try {
            model.dispatch(
                InputAreaAction.DraftReplace(
                    InputDraft(
                        state.draft.leadingSegments,
                        state.draft.bodySegments,
                    ),
                ),
            )
        } finally {
            restoring = false
        }
    }

    private fun persistDraft(draft: InputDraft) {
        val key = resolveStorageKey()
        val previousKey = lastStorageKey
        // With keys "A" then "B", the queued task deletes A's entry and writes under B. If the key
        // becomes null, A's entry is deleted but A stays remembered.
        lastStorageKey = key ?: previousKey
        // Plugin segments are read now, not when the queued task later runs.
        val pluginSegments = model?.state?.value?.pluginSegments ?: emptyList()
        enqueueStorageWrite {
            if (previousKey != null && previousKey != key) {
                storage.removeItem(previousKey)
            }
            if (key == null) {
                return@enqueueStorageWrite
            }
            val persistedDraftState = createPersistedInputAreaDraftState(draft)
            // An empty draft deletes the stored entry instead of saving an empty one.
            if (isInputDraftSegmentsEmpty(persistedDraftState.draft)) {
                storage.removeItem(key)
                return@enqueueStorageWrite
            }
            storage.setItem(
                key,
                serializePersistedInputAreaDraftState(persistedDraftState, pluginSegments),
            )
        }
    }

    private fun removePersistedDraft() {
        val key = resolveStorageKey() ?: lastStorageKey ?: return
        lastStorageKey = key
        enqueueStorageWrite {
            storage.removeItem(key)
        }
    }

    private fun enqueueStorageWrite(task: suspend () -> Unit) {
        // If writes 1, 2 and 3 are queued together, 1 and 2 see version 3 after waiting and skip,
        // so only 3 touches storage.
        storageWriteVersion += 1
        val version = storageWriteVersion
        val previousQueue = storageQueue
        storageQueue = scope.launch {
            yield()
            previousQueue?.join()
            // A newer write has been queued; skip this one.
            if (version != storageWriteVersion) {
                return@launch
            }
            // Failures are reported, not rethrown, so later writes still run.
            runCatching { task() }.onFailure { error ->
                reportError("input-area-draft-persistence-write-error", error)
            }
        }
    }

    private fun resolveStorageKey(): String? {
        return getKey()?.let { key ->
            createDraftPersistenceStorageKey(key, namespace)
        }
    }

    private fun canRestoreDraft(draft: InputDraft): Boolean {
        return draft.leadingSegments.isEmpty() &&
            draft.bodySegments.isEmpty() &&
            draft.attachments.isEmpty()
    }
}
