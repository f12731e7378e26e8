/*
 * Holds the project id and the suspend upload callback that ChatFileManager calls with that id,
 * the attachment and a progress listener.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.filemanager

import com.elroren.inputarea.InputAttachment

data class ChatFileManagerOptions(
    val projectId: String,
    val uploadAttachment: suspend (
        projectId: String,
        attachment: InputAttachment,
        onProgress: (progress: Float) -> Unit,
    ) -> InputAttachment,
)
