/*
 * Handles a scroll click on the message window. It clears the pending top alignment and waits a
 * frame. It then either switches to the main window or hands off to handleChatScrollClick with a
 * bottom-scroll action and a mention locator.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageWindowKind

internal suspend fun handleMessageWindowScrollClick(
    nextOutgoingTopAlignment: ChatNextOutgoingMessageScrollToTopState,
    messageWindowKind: ChatMessageWindowKind,
    scrollState: ChatMessageListScrollState,
    interactionHandlers: ChatMessageListInteractionHandlers,
    readTechnicalReporter: ChatReadTechnicalReporter,
    technicalReporter: ChatTechnicalReporter,
    currentMessages: State<List<ChatMessage>>,
    listState: LazyListState,
    bottomScrollIndex: Int
) {
    nextOutgoingTopAlignment.clear()
    // Wait one frame so the cleared alignment is applied before scrolling.
    withFrameNanos { }
    // When a switch is needed, the main window's bottom is prepared before the switch handler
    // runs, and the function returns without scrolling this list.
    if (shouldSwitchChatScrollToMain(messageWindowKind)) {
        scrollState.prepareMainWindowBottom()
        interactionHandlers.onSwitchToMain()
        return
    }

    handleChatScrollClick(
        currentMessages.value,
        { currentMessages.value },
        {
            scrollToBottomItem(
                listState = listState,
                bottomScrollIndex = bottomScrollIndex
            )
        },
        { mention -> scrollState.locateMention(mention) },
        interactionHandlers.onScrollNoticeRetryUnavailable,
        readTechnicalReporter,
        technicalReporter
    )
}
