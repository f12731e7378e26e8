package com.elroren.feature.files

import com.elroren.domain.file.DriveGitItem
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveQuota
import com.elroren.domain.file.DriveResourceBinding
import com.elroren.domain.file.DriveUploadFile

/**
 * The cloud drive's one open menu, sheet or dialog, written from the store that opens them and the
 * list and header that read them.
 */
sealed interface CloudDriveOverlay {
    /** An item's action menu; favorite is null until its status is known. */
    data class ItemMenu(
        val item: DriveItem,
        val favorite: Boolean? = null,
        val favoriteKnown: Boolean = false,
        val favoritePending: Boolean = false,
    ) : CloudDriveOverlay

    data class FolderMenu(val allowSelection: Boolean) : CloudDriveOverlay

    data object StorageInfo : CloudDriveOverlay

    data object StorageUsage : CloudDriveOverlay

    data class StorageWarning(val message: String) : CloudDriveOverlay

    data object GitFolderUnsupported : CloudDriveOverlay

    data object UploadActions : CloudDriveOverlay

    data object FlatCreateFolderUnsupported : CloudDriveOverlay

    data class UploadConflict(
        val location: DriveLocation,
        val files: List<DriveUploadFile>,
        val conflictNames: List<String>,
        val quotaConfirmed: Boolean,
    ) : CloudDriveOverlay

    /** Location is set for a new folder, item for a rename. */
    data class NameEditor(
        val mode: CloudDriveNameMode,
        val location: DriveLocation? = null,
        val item: DriveItem? = null,
        val name: String = "",
        val quotaConfirmed: Boolean = false,
        val errorMessage: String? = null,
    ) : CloudDriveOverlay

    /** editorValue keeps the text as typed, so cancelling reopens the editor with it. */
    data class RenameAffectedConfirm(
        val item: DriveItem,
        val oldPath: String,
        val editorValue: String,
        val newName: String,
    ) : CloudDriveOverlay

    data class DeleteConfirm(
        val items: List<DriveItem>,
        val bindings: List<DriveResourceBinding> = emptyList(),
        val gitItems: List<DriveGitItem> = emptyList(),
    ) : CloudDriveOverlay

    data class DownloadOptions(val items: List<DriveItem>) : CloudDriveOverlay

    data class GraceConfirmation(val pendingAction: CloudDrivePendingWriteAction) : CloudDriveOverlay

    /** Only an upload blocked in its grace period can continue. */
    data class WriteBlocked(
        val quota: DriveQuota,
        val pendingAction: CloudDrivePendingWriteAction? = null,
        val canContinueUpload: Boolean = false,
    ) : CloudDriveOverlay
}
