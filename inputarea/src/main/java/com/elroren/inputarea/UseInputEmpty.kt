/*
 * Decides in Compose whether the chat input is empty by collecting editor, upload and voice state
 * from the chat input context and passing plain values to isInputEmpty. A pending dictation
 * preview means not empty, and a blank editor value means empty. Otherwise the input is empty only
 * if every content item is an upload_file entry and none of them has a succeeded upload. With no
 * editor API yet it reports empty.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState

@Composable
fun useInputEmpty(): Boolean {
    val context = useChatInputContext()
    val editorStateValue = context.service.editorService.editor.collectAsState()
    val uploadFileStateValue = context.store.uploadFileStore.state.collectAsState()
    val voiceStateValue = context.store.voiceInputStore.state.collectAsState()
    val editorApi = readEditorApi(editorStateValue)
    if (editorApi == null) {
        return true
    }
    val editorValueState = editorApi.value_2.collectAsState()
    return isInputEmpty(
        editorValue = readEditorValue(editorValueState),
        content = editorApi.getContent(readEditorValue(editorValueState)),
        uploadState = readUploadState(uploadFileStateValue),
        voiceState = readVoiceState(voiceStateValue),
    )
}

fun isInputEmpty(
    editorValue: String,
    content: List<ChatContentTypes>,
    uploadState: UploadFileState,
    voiceState: VoiceInputState,
): Boolean {
    if (voiceState.hasPendingDictationPreview()) {
        return false
    }
    if (editorValue.isBlank()) {
        return true
    }
    var hasSucceededUpload = false
    val hasNoResourceContent =
        content.all { item ->
            if (item.type != "upload_file") {
                return@all false
            }
            // An item with no file id, or whose id is missing from the upload map, still passes
            // the check without counting as a success.
            val fileId = item.content.uploadFile?.fileId ?: return@all true
            val file = uploadState.uploadFiles[fileId] ?: return@all true
            if (file.status == UploadFileStatus.Succeed) {
                hasSucceededUpload = true
            }
            true
        }
    // For example, a single upload_file item whose file has status Succeed gives false, and any
    // item of another type also gives false.
    return hasNoResourceContent && !hasSucceededUpload
}

private fun readEditorApi(state: State<ChatEditorApi?>): ChatEditorApi? =
    state.value

private fun readUploadState(state: State<UploadFileState>): UploadFileState =
    state.value

private fun readVoiceState(state: State<VoiceInputState>): VoiceInputState =
    state.value

private fun readEditorValue(state: State<String>): String =
    state.value
