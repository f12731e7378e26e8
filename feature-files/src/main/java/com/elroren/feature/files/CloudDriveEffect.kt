/*
 * Sealed set of effects for the cloud drive screen: going back, picking files, showing feedback or
 * errors, opening the transfer list or a file, and downloading by URL.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation

internal sealed interface CloudDriveEffect {
    data object Back : CloudDriveEffect

    /**
     * File picking carries the target location, an images-only filter and a quota-confirmation
     * flag.
     */
    data class PickFiles(
        val location: DriveLocation,
        val imagesOnly: Boolean,
        val quotaConfirmed: Boolean
    ) : CloudDriveEffect

    data class Feedback(val message: String) : CloudDriveEffect

    data class Error(val message: String) : CloudDriveEffect

    data object OpenTransferList : CloudDriveEffect

    data class OpenFile(val file: DriveItem.File) : CloudDriveEffect

    data class Download(val name: String, val url: String) : CloudDriveEffect
}
