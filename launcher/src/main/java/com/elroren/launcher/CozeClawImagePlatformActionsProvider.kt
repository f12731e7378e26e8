/*
 * Supplies image-screen platform actions by reusing the chat platform actions and keeping only
 * their album data source. Attachments picked there are ignored, and errors go to the caller's
 * handler.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.feature.chat.ChatAttachmentCandidate
import com.elroren.feature.chat.rememberChatPlatformActions
import com.elroren.feature.settings.ClawImagePlatformActions
import com.elroren.feature.settings.ClawImagePlatformActionsProvider

internal object CozeClawImagePlatformActionsProvider : ClawImagePlatformActionsProvider {
    @Composable
    override fun rememberActions(onShowError: (String) -> Unit): ClawImagePlatformActions {
        val actions = rememberChatPlatformActions(
            onAttachment = { _: ChatAttachmentCandidate -> },
            onShowError = onShowError,
        )
        // Keyed on the data source, so the wrapper is rebuilt only when that source changes, not
        // on every recomposition.
        return remember(actions.albumDataSource) {
            ClawImagePlatformActions(albumDataSource = actions.albumDataSource)
        }
    }
}
