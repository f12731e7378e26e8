package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind

internal val CalendarMutationToolIds = setOf("calendar_create", "calendar_delete", "calendar_update")

private val ScheduleMutationConversationKinds = setOf(ConversationKind.Agent, ConversationKind.Project)

internal fun dispatchChatScheduleMutationCompletions(
    observer: ChatScheduleMutationObserver,
    sessionId: String,
    conversationKind: ConversationKind?,
    messages: List<ChatMessage>,
    onCompleted: (ChatScheduleMutationCompletedEvent) -> Unit,
) {
    // Null or non-Agent/Project kinds disconnect the observer and emit no completion events.
    val kind = conversationKind.takeIf { it in ScheduleMutationConversationKinds }
    if (kind == null) {
        observer.disconnect()
        return
    }
    // Only Turn items of the projection are observed; other items are dropped.
    val turns = projectChatExecutionMessages(kind, messages).items.filterIsInstance<ChatExecutionProjectionItem.Turn>()
    observer.observe(sessionId, kind, turns).forEach(onCompleted)
}
