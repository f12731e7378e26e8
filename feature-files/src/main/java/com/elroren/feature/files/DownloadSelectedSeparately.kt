/*
 * Downloads a selection item by item. Files with a non-blank URL become direct download effects,
 * and each folder starts its own zip archive download. Folder outcomes are tallied into two flags
 * that finishSelectionDownload receives with the collected file effects.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation

private suspend fun CloudDriveStore.downloadSelectedSeparately(items: List<DriveItem>, location: DriveLocation) {
    val immediate = mutableListOf<CloudDriveEffect.Download>()
    var queuedAny = false
    var directAny = false
    for (item in items) {
        when (item) {
            is DriveItem.File -> item.fileUrl?.takeIf { it.isNotBlank() }?.let { immediate += CloudDriveEffect.Download(item.name, it) }
            // Each folder is downloaded as its own zip archive; a failed start aborts the whole selection.
            is DriveItem.Folder -> when (queueArchiveDownload("${item.name}.zip", location, listOf(item), false, false, { actor.archiveItems(location, listOf(item)) })) {
                ArchiveDownloadStartResult.Queued -> queuedAny = true
                ArchiveDownloadStartResult.DirectDownload -> directAny = true
                ArchiveDownloadStartResult.Failed -> return
            }
        }
    }
    // Reached only if no folder start failed, so no collected file download is emitted after a
    // failure.
    finishSelectionDownload(immediate, queuedAny, directAny)
}
