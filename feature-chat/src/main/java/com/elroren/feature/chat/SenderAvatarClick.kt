/*
 * Handles a tap on one message's sender avatar by passing the message and its context to
 * dispatchChatSenderClick. It also passes callbacks for tracking the click, navigating to the
 * sender and opening the deleted-agent panel.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

internal class SenderAvatarClick(
    private val message: ChatMessage,
    private val currentUserId: String,
    private val uiState: ChatUiState,
    private val headerPresentation: ChatHeaderPresentation,
    private val senderAgentStateResolver: ChatSenderAgentStateResolver,
    private val onSenderClick: (ChatSenderNavigationRequest) -> Unit,
    private val messageInteractionState: ChatMessageInteractionOverlayState,
    private val store: ChatViewModel,
) {
    /**
     * This is a suspend function, so it must run inside a coroutine. The agent id is empty when
     * the conversation or its agentId is null. Only ChatSessionType.Project counts as a project
     * session. Tracked clicks are logged as click on chat_avatar.
     */
    suspend fun run() {
        dispatchChatSenderClick(
            message = message,
            currentUserId = currentUserId,
            conversationClawId = uiState.conversation?.agentId.orEmpty(),
            isProjectSession = headerPresentation.sessionType == ChatSessionType.Project,
            agentStateResolver = senderAgentStateResolver,
            onAvatarClickTracked = { action, clickMessage, request ->
                store.trackInteraction(
                    action = "click",
                    component = "chat_avatar",
                    message = clickMessage,
                    extra = chatSenderAvatarClickInteractionExtra(action, clickMessage, request),
                )
            },
            onSenderClick = onSenderClick,
            onDeletedAgentClick = messageInteractionState::openDeletedAgentPanel,
        )
    }
}
