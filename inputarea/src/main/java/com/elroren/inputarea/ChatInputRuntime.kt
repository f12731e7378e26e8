/*
 * Groups the editor, upload and voice objects with the resolved upload config and the focus, blur
 * and suspending submit callbacks.
 */
package com.elroren.inputarea

data class ChatInputRuntime(
    val editorService: EditorService,
    val uploadFileStore: UploadFileStore,
    val uploadFileService: UploadFileService,
    val voiceInputStore: VoiceInputStore,
    val resolvedUploadConfig: ChatInputUploadConfig,
    val onFocus: () -> Unit,
    val onBlur: () -> Unit,
    val onSubmit: suspend () -> Unit,
)
