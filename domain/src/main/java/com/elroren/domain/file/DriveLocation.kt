/*
 * Identifies a drive folder by its kind and path, optionally with a display name and sandbox or
 * volume details.
 */
package com.elroren.domain.file

data class DriveLocation(
    val kind: DriveLocationKind,
    val folderPath: String,
    val folderName: String? = null,
    val sandboxFolderPath: String? = null,
    val volumePrefixPath: String? = null,
    val volumeId: String? = null,
) {
    companion object {
        val Root = DriveLocation(kind = DriveLocationKind.Root, folderPath = "/")
    }
}
