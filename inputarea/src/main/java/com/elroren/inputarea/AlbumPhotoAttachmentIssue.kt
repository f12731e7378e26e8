/*
 * Data holder pairing an issue message with a separate display message.
 */
package com.elroren.inputarea

data class AlbumPhotoAttachmentIssue(
    val message: String,
    val displayMessage: String,
)
