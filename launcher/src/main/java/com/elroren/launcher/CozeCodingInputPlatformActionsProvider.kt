/*
 * Adapts the chat feature's platform actions into the action set the coding input expects, passing
 * the ASR token and hot-word loaders through as the text and list loaders.
 * rememberChatPlatformActions builds the chat-side actions. Only the album source, photo-picker
 * flag, file-picker source and voice-plugin factory are copied into a CodingInputPlatformActions.
 * Attachment selection is not supported here.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.feature.chat.ChatAttachmentCandidate
import com.elroren.feature.chat.rememberChatPlatformActions
import com.elroren.feature.coding.CodingInputPlatformActions
import com.elroren.feature.coding.CodingInputPlatformActionsProvider

object CozeCodingInputPlatformActionsProvider : CodingInputPlatformActionsProvider {
    @Composable
    override fun rememberActions(
        onShowError: (String) -> Unit,
        asrTokenProvider: suspend () -> String,
        asrHotWordsProvider: suspend () -> List<String>,
    ): CodingInputPlatformActions {
        // Wrapped in remember so every recomposition passes the same lambda instance, and any
        // selected attachment is discarded.
        val noopOnAttachmentSelected: (ChatAttachmentCandidate) -> Unit = remember {
            { _ -> Unit }
        }
        val platformActions = rememberChatPlatformActions(
            onAttachment = noopOnAttachmentSelected,
            onShowError = onShowError,
            loadText = asrTokenProvider,
            loadList = asrHotWordsProvider,
        )
        // Keyed on the four copied fields, so a new wrapper is built only when one of them
        // changes.
        return remember(
            platformActions.albumDataSource,
            platformActions.useSystemPhotoPicker,
            platformActions.filePickerDataSource,
            platformActions.createVoicePlugin,
        ) {
            CodingInputPlatformActions(
                albumDataSource = platformActions.albumDataSource,
                useSystemPhotoPicker = platformActions.useSystemPhotoPicker,
                filePickerDataSource = platformActions.filePickerDataSource,
                createVoicePlugin = platformActions.createVoicePlugin,
            )
        }
    }
}
