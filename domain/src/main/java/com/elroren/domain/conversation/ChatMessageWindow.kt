package com.elroren.domain.conversation

/**
 * A session's loaded messages together with how many of them arrived unread. It is the message
 * list itself, so code that only needs the list reads it as one; withMessages keeps the window.
 */
class ChatMessageWindow(
    val sessionId: String,
    val unreadCount: Int,
    private val messages: List<ChatMessage>,
) : List<ChatMessage> by messages {
    fun withMessages(messages: List<ChatMessage>): ChatMessageWindow =
        ChatMessageWindow(sessionId, unreadCount, messages)

    override fun equals(other: Any?): Boolean = messages == other

    override fun hashCode(): Int = messages.hashCode()

    override fun toString(): String = messages.toString()
}
