/*
 * Loads the drive listing for a state snapshot and passes the Result to completeLoad with the
 * request id and key. Flat mode fetches one page through loadFlat and, when asked, attaches an
 * overview from a separate storage-expansion load. Otherwise a single call covers both.
 */
package com.elroren.feature.files

import kotlinx.coroutines.delay

internal suspend fun CloudDriveStore.loadCloudDrive(debounce: Boolean, snapshot: CloudDriveUiState, refreshStorageOverview: Boolean, requestId: Long, key: CloudDriveLoadKey) {
    // Waits 300 ms before loading when debouncing.
    if (debounce) delay(300)
    if (snapshot.flatMode) {
        // A failed overview load only leaves the overview null; it does not fail the page result.
        actor.loadFlat(snapshot.location, snapshot.keyword, 0, 50).map { page ->
            CloudDriveLoadResult(
                items = page.items,
                overview = if (refreshStorageOverview) actor.loadAfterStorageExpansion(snapshot.location, "").getOrNull()?.overview else null,
                flatNextOffset = page.nextOffset,
            )
        }.let { completeLoad(requestId, key, it) }
    } else {
        val result = if (refreshStorageOverview) {
            actor.loadAfterStorageExpansion(snapshot.location, snapshot.keyword)
        } else {
            actor.load(snapshot.location, snapshot.keyword)
        }
        completeLoad(requestId, key, result)
    }
}
