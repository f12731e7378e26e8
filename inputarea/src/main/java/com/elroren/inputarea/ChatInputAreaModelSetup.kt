/*
 * Holds the values resolved before construction: the initial draft, the shared file-reference
 * plugin, and the file count and size limits.
 */
package com.elroren.inputarea

import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceInputAreaPlugin

internal data class ChatInputAreaModelSetup(
    val initialDraft: InputDraft,
    val fileReferencePlugin: FileReferenceInputAreaPlugin,
    val maxFiles: Int,
    val maxFileSize: Long,
)
