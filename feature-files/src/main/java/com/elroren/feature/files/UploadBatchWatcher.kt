package com.elroren.feature.files

import com.elroren.domain.file.DriveLocation
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import kotlinx.coroutines.flow.first

internal class UploadBatchWatcher(
    private val repository: FileTransferRepository,
    private val store: CloudDriveStore,
    private val location: DriveLocation,
    private val idSet: Set<String>,
) {
    /**
     * An empty idSet satisfies the wait on the first emitted list.
     */
    suspend fun run() {
        // Kept across emissions, so an id seen once still counts as seen after its task leaves the
        // list.
        val seenIds = mutableSetOf<String>()
        // Wait until every task of the batch has shown up and none of them is still running;
        // a task that has left the list again counts as finished.
        repository.tasks.first { tasks ->
            val byId = tasks.associateBy { it.id }
            seenIds.addAll(idSet.filter { it in byId })
            seenIds.containsAll(idSet) && idSet.all { id ->
                val status = byId[id]?.status
                status == null ||
                        status == FileTransferStatus.Completed ||
                        status == FileTransferStatus.Failed ||
                        status == FileTransferStatus.Cancelled
            }
        }
        // Cache entries for this location are dropped before reloading, so the results of the
        // batch are fetched fresh.
        store.loadCache.keys.removeAll { it.location == location }
        val current = store.mutableState.value
        if (current.location == location) store.load()
    }
}
