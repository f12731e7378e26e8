/*
 * Archives a list of selected items at one location by delegating to the store's actor.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation

internal suspend fun CloudDriveStore.archiveSelectedItems(
    archiveLocation: DriveLocation,
    archiveItems: List<DriveItem>,
): Result<String> {
        return actor.archiveItems(archiveLocation, archiveItems)
    }
