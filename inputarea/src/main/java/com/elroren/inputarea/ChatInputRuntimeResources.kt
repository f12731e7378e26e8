/*
 * Internal bundle of the same four editor, upload and voice objects, without config or callbacks.
 */
package com.elroren.inputarea

internal data class ChatInputRuntimeResources(
    val editorService: EditorService,
    val uploadFileStore: UploadFileStore,
    val uploadFileService: UploadFileService,
    val voiceInputStore: VoiceInputStore,
)
