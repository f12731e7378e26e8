/*
 * Adapts a message callback so each call opens the deleted-agent panel for that message on the
 * interaction overlay state.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

private class OpenDeletedAgentPanel(
    private val messageInteractionState: ChatMessageInteractionOverlayState,
) : (ChatMessage) -> Unit {
    override fun invoke(message: ChatMessage) {
        messageInteractionState.openDeletedAgentPanel(message)
    }
}
