/*
 * Keeps the file browse mode in a state flow backed by a key-value store. Construction launches a
 * restore of the saved value on the given scope, and setMode writes to the store before updating
 * the flow. Both paths take the same mutex, so a restore and a write never interleave. hydrated
 * becomes true once either path completes.
 */
package com.elroren.data.file

import com.elroren.domain.file.FileBrowseMode
import com.elroren.domain.file.FileBrowseModeRepository
import com.elroren.runtime.kv.CozeKeyValueStore
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CozeFileBrowseModeRepository(
    private val keyValueStore: CozeKeyValueStore,
    scope: CoroutineScope,
) : FileBrowseModeRepository {
    private val mutex = Mutex()
    private val mutableMode: MutableStateFlow<FileBrowseMode>
    private val mutableHydrated: MutableStateFlow<Boolean>
    override val mode: StateFlow<FileBrowseMode>
    override val hydrated: StateFlow<Boolean>

    init {
        // Observers see the Flat default until the restore or a setMode call finishes.
        mutableMode = MutableStateFlow(DEFAULT_BROWSE_MODE)
        mutableHydrated = MutableStateFlow(false)
        mode = mutableMode.asStateFlow()
        hydrated = mutableHydrated.asStateFlow()

        scope.launch {
            mutex.withLock{    
                // A failed read falls back to the default mode; cancellation is propagated.
                val restored = try {
                    // A missing key or unknown text such as "grid" falls back to Flat.
                    keyValueStore.getString(PREFERENCE_KEY)?.parseMode() ?: DEFAULT_BROWSE_MODE
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    DEFAULT_BROWSE_MODE
                }
                mutableMode.value = restored
                mutableHydrated.value = true
            }
        }
    }

    override suspend fun setMode(mode: FileBrowseMode): Result<Unit> = try {
        mutex.withLock {
            // If putString throws, the flow keeps its old mode and the caller gets a failure
            // result.
            keyValueStore.putString(PREFERENCE_KEY, mode.name.lowercase())
            mutableMode.value = mode
            // A successful write also marks hydrated, even if the restore has not run yet.
            mutableHydrated.value = true
        }
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Matches the lowercase names that setMode stores.
     */
    private fun String.parseMode(): FileBrowseMode? = when (this) {
        "tree" -> FileBrowseMode.Tree
        "flat" -> FileBrowseMode.Flat
        else -> null
    }

    private companion object {
        const val PREFERENCE_KEY: String = "file-browse-mode"
        val DEFAULT_BROWSE_MODE: FileBrowseMode = FileBrowseMode.Flat
    }
}
