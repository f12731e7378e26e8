/*
 * Sends a tap on a reaction chip to ChatViewModel.updateMessageReaction once
 * canTapChatMessageReaction allows it, then shows a short text on success or the error.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.ChatReactionOption
import com.elroren.domain.conversation.ConversationSummary

fun handleChatScreenReactionClick(
    message: ChatMessage,
    reaction: ChatMessageReaction,
    conversation: ConversationSummary?,
    isBatchSelectionMode: Boolean,
    hasTextSelection: Boolean,
    viewModel: ChatViewModel,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit
) {
    // Batch selection and text selection both count as selection mode for this check.
    if (
        !canTapChatMessageReaction(
            message = message,
            conversation = conversation,
            isSelectionMode = isBatchSelectionMode || hasTextSelection
        )
    ) {
        return
    }
    viewModel.updateMessageReaction(
        message = message,
        option = ChatReactionOption(
            name = reaction.name,
            text = reaction.text
        ),
        onFailure = onShowError
    ) {
        // selectedByCurrentUser is read from the reaction as it was before the update, so it picks
        // which of the two texts is shown on success.
        onShowText(if (reaction.selectedByCurrentUser) "已取消表态" else "已表态")
    }
}
