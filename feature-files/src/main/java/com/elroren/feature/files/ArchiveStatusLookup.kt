/*
 * Returns the actor's archive status Result for one id, unchanged.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveArchiveStatus

import kotlin.Result

private suspend fun CloudDriveActor.archiveStatusLookup(id: String): Result<DriveArchiveStatus> {
    return getArchiveStatus(id)
}
