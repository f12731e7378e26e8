/*
 * Pairs the editor service with the upload file service, compared by both.
 */
package com.elroren.inputarea

data class ChatInputServices(
    val editorService: EditorService,
    val uploadFileService: UploadFileService,
)
