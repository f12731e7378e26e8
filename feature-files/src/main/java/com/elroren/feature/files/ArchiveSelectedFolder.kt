/*
 * Archives a selected folder via the store's actor; a non-folder item fails the cast.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation

internal suspend fun CloudDriveStore.archiveSelectedFolder(
    folderLocation: DriveLocation,
    item: DriveItem,
): Result<String> {
        return actor.archive(folderLocation, item as DriveItem.Folder)
    }
