/*
 * Defines the closed set of intents the cloud drive screen can send, as one sealed interface.
 * Cases that need no input are singleton data objects, so every send of one is the same instance.
 * Cases that act on something are data classes that carry the item, index, text, flag, list or
 * strategy involved, which gives them value equality.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile

sealed interface CloudDriveIntent {
    data object Retry : CloudDriveIntent
    data object Back : CloudDriveIntent
    data class OpenItem(val item: DriveItem) : CloudDriveIntent
    data class NavigateToLocation(val index: Int) : CloudDriveIntent
    data class QueryChanged(val query: String) : CloudDriveIntent
    data class Download(val item: DriveItem) : CloudDriveIntent
    data object LoadMore : CloudDriveIntent
    data class OpenItemMenu(val item: DriveItem) : CloudDriveIntent
    /**
     * allowSelection defaults to true, so OpenFolderMenu() with no argument is the same as
     * OpenFolderMenu(true).
     */
    data class OpenFolderMenu(val allowSelection: Boolean = true) : CloudDriveIntent
    /**
     * Typed to DriveItem.File, so a folder cannot be passed to this intent.
     */
    data class Favorite(val item: DriveItem.File) : CloudDriveIntent
    data object OpenCreateFolder : CloudDriveIntent
    data object DismissOverlay : CloudDriveIntent
    data class SubmitName(val name: String) : CloudDriveIntent
    data class RequestRename(val item: DriveItem) : CloudDriveIntent
    data object StartEmptySelection : CloudDriveIntent
    /**
     * Names the item only by its string id, unlike the item-carrying intents above.
     */
    data class ToggleSelection(val itemId: String) : CloudDriveIntent
    data object RequestSelectedDownload : CloudDriveIntent
    data object DownloadSelectedSeparately : CloudDriveIntent
    data object DownloadSelectedArchive : CloudDriveIntent
    /**
     * Holds any number of items, and the type also allows an empty list.
     */
    data class RequestDelete(val items: List<DriveItem>) : CloudDriveIntent
    data object CancelSelection : CloudDriveIntent
    data object ConfirmDelete : CloudDriveIntent
    data object ConfirmAffectedRename : CloudDriveIntent
    data object CancelAffectedRename : CloudDriveIntent
    data object ArchiveCurrentLocation : CloudDriveIntent
    data class ConfirmUploadConflict(val strategy: DriveUploadConflictStrategy) : CloudDriveIntent
    data object ToggleBrowseMode : CloudDriveIntent
    data object OpenStorageInfo : CloudDriveIntent
    data object OpenStorageUsage : CloudDriveIntent
    data object OpenTransferList : CloudDriveIntent
    data object ConfirmStorageWarning : CloudDriveIntent
    data class ContinuePendingWrite(val pendingAction: CloudDrivePendingWriteAction) : CloudDriveIntent
    data object ConfirmGraceWrite : CloudDriveIntent
    data object StorageExpansionApplied : CloudDriveIntent
    data object OpenUploadActions : CloudDriveIntent
    data class PickUpload(val imagesOnly: Boolean) : CloudDriveIntent
    /**
     * quotaConfirmed defaults to false, so a call that leaves it out always carries false.
     */
    data class UploadPicked(val location: DriveLocation, val files: List<DriveUploadFile>, val quotaConfirmed: Boolean = false) : CloudDriveIntent
    data object Visible : CloudDriveIntent
    data object Hidden : CloudDriveIntent
}
