/*
 * Upload contract with two suspending calls: one turns requested file names into a list of names
 * for a location under a conflict strategy, and the other uploads one file with byte progress,
 * yielding the created DriveItem.File.
 */
package com.elroren.data.file

import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import kotlin.Result

interface CloudDriveUploadGateway {
    suspend fun prepareUploadNames(
        location: DriveLocation,
        fileNames: List<String>,
        conflictStrategy: DriveUploadConflictStrategy,
    ): Result<List<String>>

    suspend fun uploadPreparedFile(
        location: DriveLocation,
        file: DriveUploadFile,
        onProgress: (bytesSent: Long, totalBytes: Long) -> Unit,
    ): Result<DriveItem.File>
}
