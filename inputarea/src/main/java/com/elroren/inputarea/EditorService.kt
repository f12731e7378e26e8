/*
 * Keeps the chat editor that is currently attached and forwards editing, focus and content calls
 * to it. It also turns the editor's content into prompt blocks. Call setEditor before any other
 * method except isReady and clearEditor, because every other call reaches the editor through a
 * getter that throws when none is set. Upload-file items are checked against the upload store and
 * given its file metadata, so only finished uploads reach a prompt.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.ClientPromptBlock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.elroren.api.build_agent_api.ClientPromptBlockContent
import com.elroren.api.build_agent_api.ClientUploadFileBlockDetail

class EditorService(private val uploadFileStore: UploadFileStore) {
    /**
     * A null value means no editor is attached.
     */
    private val mutableEditor = MutableStateFlow<ChatEditorApi?>(null)
    val editor: StateFlow<ChatEditorApi?> = mutableEditor.asStateFlow()

    fun setEditor(editor: ChatEditorApi) {
        mutableEditor.value = editor
    }

    fun clearEditor(editor: ChatEditorApi? = null) {
        // When an editor is passed, the slot is cleared only if that same instance (by identity)
        // is still current. This way an old editor cannot detach a newer one that replaced it.
        // Calling with no argument always clears.
        if (editor == null || mutableEditor.value === editor) {
            mutableEditor.value = null
        }
    }

    /**
     * Throws IllegalStateException when no editor is set, so callers can check isReady first.
     */
    private val editorApi: ChatEditorApi
        get() = mutableEditor.value ?: throw IllegalStateException("Editor is not set")

    fun isReady(): Boolean = mutableEditor.value != null

    fun setCursor(position: Int) {
        editorApi.setCursor(position)
    }

    fun getUserQuertTextPlainPrompt(value: String? = null) =
        promptBlockToPlainText(getUserQueryPrompt(value))

    fun insertText(text: String, append: Boolean = false) {
        val editor = editorApi
        // When appending, the range is an empty one at the end. For example, with a value of
        // length 5 and text "ab", the range is 5..5 and the cursor ends at 7. Otherwise the
        // current selection is replaced: selection 2..4 with "xyz" leaves the cursor at 5.
        val selection =
            if (append) {
                val length = editor.value.length
                EditorSelectionRange(length, length)
            } else {
                editor.getSelectionRange()
            }
        editor.replaceRange(
            from = selection.from,
            to = selection.to,
            text = text,
            cursorAt = selection.from + text.length,
        )
        editor.focus()
    }

    fun replaceRange(
        from: Int,
        to: Int,
        text: String,
        cursorAt: Int? = null,
    ) {
        editorApi.replaceRange(
            from = from,
            to = to,
            text = text,
            cursorAt = cursorAt,
        )
    }

    fun focusEditor() {
        editorApi.focus()
    }

    fun getLength() = editorApi.value.length

    fun getSelectionRange(): EditorSelectionRange = editorApi.getSelectionRange()

    fun setReadOnly(readOnly: Boolean) {
        editorApi.setReadOnly(readOnly)
    }

    fun setSelectionLocked(locked: Boolean) {
        editorApi.setSelectionLocked(locked)
    }

    fun setEditable(editable: Boolean) {
        editorApi.setEditable(editable)
    }

    fun setCursorHidden(hidden: Boolean) {
        editorApi.setCursorHidden(hidden)
    }

    /**
     * Items other than "upload_file", and upload items without a fileId, pass through unchanged.
     * An upload item is dropped unless the store has its id with status Succeed. A kept item gets
     * the store's fileName, filePath and url.
     */
    fun getChatContent(value: String? = null): List<ChatContentTypes> =
        editorApi.getContent(value).mapNotNull { chatContent ->
            if (chatContent.type == "upload_file") {
                val uploadValue = chatContent.content.uploadFile
                val filePromptId = uploadValue?.fileId
                if (filePromptId != null) {
                    // Only files whose upload succeeded are kept, with their stored metadata
                    val uploadFile =
                        uploadFileStore.currentState.uploadFiles[filePromptId]
                            ?.takeIf { it.status == UploadFileStatus.Succeed }
                            ?: return@mapNotNull null
                    return@mapNotNull chatContent.copy(
                        content =
                            chatContent.content.copy(
                                uploadFile =
                                    ChatUploadFileValue(
                                        fileName = uploadFile.fileName,
                                        filePath = uploadFile.filePath,
                                        url = uploadFile.url,
                                    ),
                            ),
                    )
                }
            }
            chatContent
        }

    fun getUserQueryPrompt(value: String? = null) =
        getChatContent(value).map(ChatContentTypes::toPromptBlock)

    fun insertChatContent(chatContent: ChatContentTypes) {
        editorApi.insertContent(chatContent)
    }

    fun insertUserQueryPrompt(
        query: ClientPromptBlock,
        append: Boolean = false,
    ) {
        // Only the first converted item is inserted. If the conversion yields nothing, the editor
        // is left untouched.
        val chatContent = promptContentToChatContent(listOf(query)).firstOrNull() ?: return
        editorApi.insertContent(
            content = chatContent,
            append = append,
        )
    }

    /**
     * Counts raw upload items, including those that getChatContent would drop because their upload
     * has not succeeded.
     */
    fun getFileCount(): Int = editorApi.getContent().count { it.type == "upload_file" }

    /**
     * A value that holds only whitespace counts as empty.
     */
    fun isEmpty(): Boolean = editorApi.value.isBlank()

    fun clearUserQueryPrompt() {
        editorApi.setValue("")
    }
}

/**
 * Passes fields to ClientPromptBlockContent by position, so they must stay in its constructor's
 * parameter order. The upload file is cut down to name, path and url, and pageElements is
 * unwrapped to its element list.
 */
private fun ChatContentTypes.toPromptBlock(): ClientPromptBlock {
    val blockContent =
        ClientPromptBlockContent(
            content.text,
            content.file,
            content.console,
            content.node,
            content.uploadFile?.let {
                ClientUploadFileBlockDetail(
                    it.fileName,
                    it.filePath,
                    it.url,
                )
            },
            content.page,
            content.pageElements?.elements,
            content.wfCanvasChange,
        )

    return ClientPromptBlock(
        type,
        blockContent,
    )
}
