/*
 * Tests ChatMessageRenderItemsCache.update, which turns messages into render items. Hidden
 * messages get no item, and each item links to the latest earlier user message. Leading items are
 * reused when the list only grows at its end. In some agent conversations a running placeholder
 * follows a user query.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.conversation.SessionId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ChatMessageRenderItemsCacheTest {
    private fun message(id: String, sender: MessageSender, content: String = id, hidden: Boolean = false) = ChatMessage(
        id = MessageId(id),
        localId = id,
        sessionId = SessionId("s"),
        sender = sender,
        senderName = "name-$id",
        content = content,
        createdAtMillis = 1_700_000_000_000L,
        status = MessageStatus.Sent,
        isHidden = hidden,
    )

    @Test
    fun repliesLinkToThePrecedingUserMessageAndAnAppendKeepsTheLeadingItems() {
        val cache = ChatMessageRenderItemsCache()
        val user = message("u1", MessageSender.User)
        val reply = message("a1", MessageSender.Assistant)
        val first = cache.update(listOf(user, reply))

        // The same message instances come first, followed by a hidden message and a second reply.
        val second = cache.update(
            listOf(user, reply, message("h", MessageSender.Assistant, hidden = true), message("a2", MessageSender.Assistant)),
        )

        // The hidden message h yields no item.
        assertEquals(listOf("u1", "a1", "a2"), second.map { it.message.id.value })
        // assertSame requires the very same item objects from the first update, not equal copies.
        assertSame(first[0], second[0])
        assertSame(first[1], second[1])
        // The appended reply still links to the user message held by the kept items.
        assertEquals(listOf(null, "u1", "u1"), second.map { it.previousUserMessage?.id?.value })
        // This comes from the previous user message's senderName, which the helper sets to name-
        // followed by the id.
        assertEquals("name-u1", second[2].mentionFallbackName)
    }

    @Test
    fun anAgentQueryAwaitingItsTurnShowsARunningPlaceholderOnlyInPrivateAndHistorySessions() {
        val query = message("q1", MessageSender.User)

        val privateItems = ChatMessageRenderItemsCache()
            .update(listOf(query), ConversationKind.Agent, conversationSessionType = ConversationSessionType.Private)
        val projectItems = ChatMessageRenderItemsCache()
            .update(listOf(query), ConversationKind.Agent, conversationSessionType = ConversationSessionType.Project)

        // Only the private session adds an item after the query: a placeholder with an assistant
        // sender, flagged as running and keyed by the query id.
        assertEquals(listOf(false, true), privateItems.map { it.isImmediateAgentRunning })
        assertEquals(MessageSender.Assistant, privateItems[1].message.sender)
        assertEquals("agent-turn-query:q1", privateItems[1].stableListKey())
        // The project session shows the query alone.
        assertEquals(listOf("q1"), projectItems.map { it.message.id.value })
    }
}
