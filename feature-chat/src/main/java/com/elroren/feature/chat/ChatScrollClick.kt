package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

/**
 * The scroll button's click inside the main window: scrolls to the bottom. Messages that arrived
 * while the scroll ran (read through currentMessages) moved the bottom, so it scrolls once more.
 */
internal suspend fun handleChatScrollClick(
    messages: List<ChatMessage>,
    currentMessages: () -> List<ChatMessage>,
    scrollToBottom: suspend () -> Unit,
    locateMention: (ChatScrollPreparedAction.LocateMention) -> Unit,
    onRetryUnavailable: () -> Unit,
    readTechnicalReporter: ChatReadTechnicalReporter,
    technicalReporter: ChatTechnicalReporter,
) {
    scrollToBottom()
    if (currentMessages().lastOrNull()?.id != messages.lastOrNull()?.id) {
        scrollToBottom()
    }
}

/**
 * Called once the list has scrolled to a located mention's message: reports the locate as done,
 * under the same scene as its failure.
 */
internal fun consumeLocatedMention(
    messages: List<ChatMessage>,
    action: ChatScrollPreparedAction.LocateMention,
    reporter: ChatTechnicalReporter?,
) {
    val operation = ChatTechnicalOperation.LocateMention
    reporter?.reportInfoSafely(
        ChatTechnicalInfo(
            message = "Located at message ${action.messageId} of ${messages.size}",
            scene = operation.scene,
            operation = operation.operation,
            source = "scroll",
        ),
    )
}
