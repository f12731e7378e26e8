package com.elroren.feature.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction

/**
 * Nothing is emitted for other placements, so no empty row or padding takes space in the bubble.
 */
@Composable
internal fun AssistantMessageBubbleReactionsContent(
    reactionPlacement: ChatMessageReactionPlacement,
    message: ChatMessage,
    canTapReaction: Boolean,
    textSelectionEnabled: Boolean,
    onReactionClick: (ChatMessageReaction) -> Unit,
) {
    // The reaction row is drawn here only when it is placed inside the bubble;
    // taps on reactions are disabled while text selection is active.
    if (reactionPlacement == ChatMessageReactionPlacement.InsideBubble) {
        MessageReactionsRow(
            reactions = message.reactions,
            enabled = canTapReaction && !textSelectionEnabled,
            onReactionClick = onReactionClick,
            modifier = Modifier.padding(
                top = chatWebAndroidAppDp(value = 6),
            ),
        )
    }
}
