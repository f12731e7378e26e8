/*
 * Models a write action held as pending; every variant carries a target location, and some add
 * files, a conflict strategy or a folder name.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile

sealed interface CloudDrivePendingWriteAction {
    data class OpenCreateFolder(
        val location: DriveLocation,
    ) : CloudDrivePendingWriteAction

    data class PickUpload(
        val location: DriveLocation,
        val imagesOnly: Boolean,
    ) : CloudDrivePendingWriteAction

    /**
     * Carries location and files but no conflict strategy.
     */
    data class CheckUpload(
        val location: DriveLocation,
        val files: List<DriveUploadFile>,
    ) : CloudDrivePendingWriteAction

    /**
     * Adds a conflict strategy to the location and files that CheckUpload carries.
     */
    data class Upload(
        val location: DriveLocation,
        val files: List<DriveUploadFile>,
        val strategy: DriveUploadConflictStrategy,
    ) : CloudDrivePendingWriteAction

    data class CreateFolder(
        val location: DriveLocation,
        val name: String,
    ) : CloudDrivePendingWriteAction
}
