/*
 * Picks files for a chat drive upload, using the album picker only when multiple files are allowed
 * and a picker exists, and the production drive picker otherwise.
 */
package com.elroren.launcher

import com.elroren.domain.file.DriveUploadFile
import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun pickChatDriveFiles(
    albumPickerController: CozeDriveAlbumPickerController?,
    depend: CozeRuntimeDepend,
    allowMultipleFiles: Boolean,
): List<DriveUploadFile> = if (allowMultipleFiles && albumPickerController != null) {
    albumPickerController.pick()
} else {
    depend.pickProductionDriveFiles(
        imagesOnly = false,
    )
}
