/*
 * Passes archiving of a whole location straight to the store's actor.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveLocation

internal suspend fun CloudDriveStore.archiveLocationResult(location: DriveLocation): Result<String> {
    return actor.archiveLocation(location)
}
