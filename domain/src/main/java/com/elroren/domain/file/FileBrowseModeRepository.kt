package com.elroren.domain.file

import kotlinx.coroutines.flow.StateFlow

/**
 * Observes and persists the browsing mode of the file list, and whether
 * it has been loaded yet.
 */
interface FileBrowseModeRepository {
    val mode: StateFlow<FileBrowseMode>
    /**
     * Until this turns true, mode may still show its starting value rather than the saved one.
     */
    val hydrated: StateFlow<Boolean>
    suspend fun setMode(mode: FileBrowseMode): Result<Unit>
}
