package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.FileBrowseMode
import kotlinx.coroutines.flow.MutableStateFlow

internal val EmptyCloudDriveFavoriteStatuses: MutableStateFlow<Map<String, FavoriteFileStatus>> =
    MutableStateFlow<Map<String, FavoriteFileStatus>>(emptyMap())

internal val EmptyCloudDriveBrowseMode: MutableStateFlow<FileBrowseMode> =
    MutableStateFlow(FileBrowseMode.Tree)

internal val HydratedCloudDriveBrowseMode: MutableStateFlow<Boolean> =
    MutableStateFlow(true)

/**
 * Any overlay other than the two menus and download options blocks dismissal while an operation
 * runs.
 */
internal fun CloudDriveOverlay?.canDismissWhileOperationRunning(): Boolean {
    return this == null ||
            this is CloudDriveOverlay.ItemMenu ||
            this is CloudDriveOverlay.FolderMenu ||
            this is CloudDriveOverlay.DownloadOptions
}

internal fun CloudDriveOperation?.canOpenOperationMenu(): Boolean {
    return this == null || this == CloudDriveOperation.Archive
}

/**
 * Keeps at most the root and one child below it: [root, A, B] gives [root, A], [A, B] gives [A],
 * and an empty stack gives [root].
 */
fun List<DriveLocation>.flatBrowseRootStack(): List<DriveLocation> {
    return when {
        isEmpty() -> listOf(DriveLocation.root)
        first().kind == DriveLocationKind.Root && size > 1 -> take(2)
        else -> take(1)
    }
}
