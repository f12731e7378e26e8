/*
 * A task file needs only id, name, url and uri; every other field defaults to empty text, an empty
 * object value or a regular-file kind.
 */
package com.elroren.domain.task

import com.elroren.domain.file.FileArtifactKind

data class TaskFile(
    val id: String,
    val name: String,
    val url: String,
    val uri: String,
    val thumbnailUrl: String = "",
    val type: String = "",
    val createTime: String = "",
    val additionalType: String = "",
    val additionalInfo: TaskActionValue.ObjectValue = TaskActionValue.ObjectValue(emptyMap()),
    val livePhotoImageUrl: String = "",
    val livePhotoVideoUrl: String = "",
    val artifactKind: FileArtifactKind = FileArtifactKind.RegularFile
)
