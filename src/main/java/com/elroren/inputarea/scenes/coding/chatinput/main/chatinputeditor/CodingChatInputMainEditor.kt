/*
 * Wraps ChatInputEditor for the main coding chat input and supplies its paste and send handlers. A
 * paste reads files from the platform clipboard and starts an upload limited by uploadConfig. A
 * send starts the suspend onSubmit callback. Both run in a coroutine scope tied to this
 * composable, and read-only mode blocks both actions.
 */
@file:JvmName("CodingChatInputMainEditor")

package com.elroren.inputarea.scenes.coding.chatinput.main.chatinputeditor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.elroren.inputarea.ChatInputEditorOptions
import com.elroren.inputarea.ChatInputUploadConfig
import com.elroren.inputarea.UploadFileService
import com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor.ChatInputEditor
import com.elroren.inputarea.useChatInputContext
import kotlinx.coroutines.launch

@Composable
fun MainChatInputEditor(
    inputOptions: ChatInputEditorOptions,
    uploadConfig: ChatInputUploadConfig,
    uploadFileService: UploadFileService,
    onSubmit: suspend () -> Unit,
    modifier: Modifier = Modifier,
    placeholderOverride: String? = null,
    bottomPadding: TextUnit = 0.sp,
) {
    val context = useChatInputContext()
    // rememberCoroutineScope is cancelled when this composable leaves composition, which also
    // cancels any upload or submit still running.
    val scope = rememberCoroutineScope()
    // Uploads files found on the clipboard; returns whether the paste was handled.
    val handlePaste = {
        if (inputOptions.readOnly) {
            false
        } else {
            val files = context.platform.readClipboardFiles()
            // Returning false reports the paste to ChatInputEditor as unhandled.
            if (files.isEmpty()) {
                false
            } else {
                // launch returns at once, so the paste is reported handled before the upload
                // finishes, and any upload error occurs inside this coroutine.
                scope.launch {
                    uploadFileService.uploadFile(
                        files = files,
                        maxCount = uploadConfig.maxFileCount,
                        maxFileByteNum = uploadConfig.maxFileSize,
                        acceptFileTypes = uploadConfig.uploadAcceptFileTypes,
                    )
                }
                true
            }
        }
    }
    // This always returns true, so a send in read-only mode is reported as handled even though
    // onSubmit never runs.
    val handleSubmit = {
        if (!inputOptions.readOnly) {
            scope.launch {
                onSubmit()
            }
        }
        true
    }

    ChatInputEditor(
        inputOptions = inputOptions,
        modifier = modifier,
        placeholderOverride = placeholderOverride,
        onPaste = handlePaste,
        onSend = handleSubmit,
        bottomPadding = bottomPadding,
    )
}
