/*
 * Models a drive listing entry as either a Folder or a File, which share an id, name, location and
 * optional size and timestamp. Because the interface is sealed, a `when` over both subclasses is
 * exhaustive.
 */
package com.elroren.domain.file

sealed interface DriveItem {
    val id: String
    val name: String
    val location: DriveLocation
    /**
     * Neither subclass gives volumeId a default, so callers must pass it, even when it is null.
     */
    val volumeId: String?
    val sizeBytes: Long?
    val updatedAtMillis: Long?

    data class Folder(
        override val id: String,
        override val name: String,
        override val location: DriveLocation,
        override val volumeId: String?,
        override val sizeBytes: Long? = null,
        override val updatedAtMillis: Long? = null,
        val path: String,
        val sandboxPath: String? = null,
        val checkAffectedPath: String? = null,
        val childCount: Int? = null,
        val isGit: Boolean = false,
        val readOnly: Boolean = false
    ) : DriveItem

    /**
     * fileUri is the only file-specific field that must be supplied; the others default to null or
     * false.
     */
    data class File(
        override val id: String,
        override val name: String,
        override val location: DriveLocation,
        override val volumeId: String?,
        override val sizeBytes: Long? = null,
        override val updatedAtMillis: Long? = null,
        val fileUri: String,
        val fileUrl: String? = null,
        val thumbnailUrl: String? = null,
        val filePath: String? = null,
        val mimeType: String? = null,
        val isAiGenerated: Boolean = false,
        val sourceFileId: String? = null
    ) : DriveItem
}
