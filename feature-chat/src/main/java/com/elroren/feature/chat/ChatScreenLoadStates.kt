/*
 * Decides which load-failure and empty-state UI sits over the chat screen.
 * ChatScreenLoadStateOverlays derives a top banner from the window error or the initial-load
 * error. It then asks shouldShowChatEmptyState whether to fill the center with an error page,
 * custom empty content or the default empty state. The suppressed flag hides both layers, and
 * onRetry is shared by the tappable banner and the error pages.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.conversation.ChatMessageWindowKind
import com.elroren.domain.conversation.ConversationKind
import com.elroren.ui.components.error.LocalPageFailureClassifier
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.pageFailurePresentation
import com.elroren.ui.theme.CozeTheme

/**
 * 在聊天页上叠加加载失败提示条，以及空态或初始加载错误页。
 */
@Composable
internal fun BoxScope.ChatScreenLoadStateOverlays(
    uiState: ChatUiState,
    suppressed: Boolean,
    showInitialLoadRetry: Boolean,
    emptyStateIcons: ChatEmptyStateIcons,
    emptyStateContent: (@Composable () -> Unit)?,
    onRetry: () -> Unit
) {
    // A window error takes precedence and gets a synthetic exception so the classifier has
    // something to classify. An initial-load error only becomes a banner once messages exist or a
    // load succeeded; otherwise the centered error page covers it.
    val initialError = when {
        uiState.messageWindowErrorMessage != null -> IllegalStateException("chat message window load failed")
        uiState.messages.isNotEmpty() || uiState.initialLoadSucceeded -> uiState.initialLoadError?.error
        else -> null
    }?.takeUnless {
        suppressed
    }

    if (initialError != null) {
        val failureClassifier = LocalPageFailureClassifier.current
        // A null kind means the classifier has no presentation for this failure, so no banner is
        // drawn.
        val kind = failureClassifier.classify(initialError)
        if (kind != null) {
            val presentation = pageFailurePresentation(kind)
            Surface(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(12.dp)
                    .then(if (showInitialLoadRetry) Modifier.clickable(onClick = onRetry) else Modifier),
                shape = RoundedCornerShape(10.dp),
                color = CozeTheme.colorScheme.red1
            ) {
                // With retry enabled, the title gains a tap-to-refresh suffix, matching the
                // clickable modifier above.
                Text(
                    text = if (showInitialLoadRetry) {
                        "${presentation.title}，点击刷新"
                    } else {
                        presentation.title
                    },
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    color = CozeTheme.colorScheme.red3,
                    fontSize = 13.sp
                )
            }
        }
    }

    // Example: with no messages, not loading, never succeeded and a recoverable initial error,
    // this gate passes and the first branch below runs, while the banner was skipped for that same
    // state.
    if (!suppressed && shouldShowChatEmptyState(uiState, hasCustomEmptyStateContent = emptyStateContent != null)) {
        // 仅在尚未成功加载过、且错误类型可恢复时展示初始加载错误页
        val recoverableInitialLoadError = uiState.initialLoadError
            ?.takeUnless { uiState.initialLoadSucceeded }
            ?.takeIf { it.kind in RecoverableInitialLoadErrorKinds }
        when {
            recoverableInitialLoadError != null -> PageErrorState(
                error = recoverableInitialLoadError.error,
                scene = "chat_initial_load",
                modifier = Modifier
                    .align(Alignment.Center)
                    .chatEmptyStateContent(hasError = true),
                onRetry = onRetry
            )

            // A window failure carries only a message, so the error page is built without an
            // exception.
            uiState.messageWindowErrorMessage != null -> PageErrorState(
                scene = "chat_initial_load",
                modifier = Modifier
                    .align(Alignment.Center)
                    .chatEmptyStateContent(hasError = true),
                onRetry = onRetry
            )

            // Custom content gets a full-size backdrop in the chat background color rather than
            // being centered in the box.
            emptyStateContent != null -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ChatScreenBackground)
                        .chatEmptyStateContent(hasError = false),
                    contentAlignment = Alignment.Center
                ) {
                    emptyStateContent()
                }
            }
            else -> ChatEmptyState(
                null,
                emptyStateIcons,
                onRetry,
                Modifier
                    .align(Alignment.Center)
                    .chatEmptyStateContent(hasError = false)
            )
        }
    }

}

/**
 * Cases are checked in order and the first match decides whether the center shows an empty or
 * error state.
 */
internal fun shouldShowChatEmptyState(
    uiState: ChatUiState,
    hasCustomEmptyStateContent: Boolean
): Boolean {
    return when {
        // Before the first successful load, nothing shows while loading or while neither error is
        // set yet.
        uiState.isLoading && !uiState.initialLoadSucceeded -> false
        !uiState.initialLoadSucceeded && uiState.initialLoadError == null && uiState.messageWindowErrorMessage == null -> false
        // Without custom content, the default state depends only on the message list being empty.
        !hasCustomEmptyStateContent -> uiState.messages.isEmpty()
        // Custom content is limited to non-agent chats in the main window with no older history to
        // fetch.
        uiState.conversation?.kind == ConversationKind.Agent -> false
        uiState.messageWindowKind != ChatMessageWindowKind.Main -> false
        // Past this check, custom content shows when every message is a project-manage type, and
        // all() is also true for an empty list.
        uiState.canLoadPreviousMessages -> false
        else -> uiState.messages.all { message ->
            message.messageType.isProjectManageMessageType()
        }
    }
}
