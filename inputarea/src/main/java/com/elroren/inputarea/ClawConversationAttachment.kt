/*
 * Immutable value holding an attachment's metadata, progress and status; localPath, imageId and
 * errorMessage default to null.
 */
package com.elroren.inputarea

data class ClawConversationAttachment(
    val id: String,
    val name: String,
    val type: String,
    val size: Long,
    val progress: Float,
    val status: String,
    val fileUri: String?,
    val fileUrl: String?,
    val localPath: String? = null,
    val imageId: String? = null,
    val errorMessage: String? = null
)
