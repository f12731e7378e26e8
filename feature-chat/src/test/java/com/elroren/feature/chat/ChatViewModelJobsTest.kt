/*
 * Drives ChatViewModel against an in-memory repository through sending, retrying, sharing and
 * reacting. Dispatchers.Main is replaced by the same UnconfinedTestDispatcher that runTest uses,
 * so work on Main starts at once and advanceUntilIdle drains the rest before each assertion.
 * Conversation returns its MutableStateFlow from observeMessages, so messages written by sendText
 * and setMessageReactions reach the model's uiState through that flow. Each test waits for the
 * initial load, acts, waits again, checks uiState and then closes the model.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatAgentSkill
import com.elroren.domain.conversation.ChatMention
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.ChatQuickReply
import com.elroren.domain.conversation.ChatReactionAction
import com.elroren.domain.conversation.ChatReactionOption
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ChatRuntimeState
import com.elroren.domain.conversation.ChatVideoOptions
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.conversation.SendMessageResult
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.conversation.ShareMessageResult
import com.elroren.inputarea.ClawConversationSubmitPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class ChatViewModelJobsTest {
    /**
     * This dispatcher is shared with runTest below, so test time and the model's Main work run on
     * one scheduler.
     */
    private val dispatcher = UnconfinedTestDispatcher()

    @Before fun setMain() = Dispatchers.setMain(dispatcher)

    /**
     * Restores Main after each test so the test dispatcher does not outlive it.
     */
    @After fun resetMain() = Dispatchers.resetMain()

    /** One conversation's messages as the data layer keeps them; a sent text is stored as sent. */
    private class Conversation(vararg messages: ChatMessage) : ChatRepository {
        val messages = MutableStateFlow(messages.toList())
        // Records each updateMessageReaction call in order, so a test can assert what was sent.
        val reactionUpdates = mutableListOf<Triple<String, String, ChatReactionAction>>()
        override fun observeMessages(sessionId: String, conversationId: String?) = messages
        override fun observeConversation(sessionId: String) = flowOf<ConversationSummary?>(ConversationSummary(SessionId(sessionId), "对话"))
        override fun observeRuntime(sessionId: String, conversationId: String?) = flowOf<ChatRuntimeState?>(null)
        override suspend fun loadInitial(sessionId: String, conversationId: String?) = true
        override suspend fun loadPrevious(sessionId: String, conversationId: String?) = false
        override suspend fun sendText(
            sessionId: String, text: String, attachments: List<MessageAttachment>, referenceMessage: ChatMessage?,
            conversationId: String?, mentions: List<ChatMention>, mentionMembers: List<ChatMessageMember>, skillIds: List<String>,
            agentSkills: List<ChatAgentSkill>, prefixAgentSkillName: Boolean, quickReply: ChatQuickReply?, videoOptions: ChatVideoOptions?,
        ): Result<SendMessageResult> {
            // Ids count the stored messages: with one message present, the sent text becomes m2.
            val id = "m${messages.value.size + 1}"
            // The message is appended through the file-level helper, which fixes its status as
            // Sent.
            messages.update { it + message(id, MessageSender.User, text) }
            return Result.success(SendMessageResult(MessageId(id), localId = null))
        }
        // Replaces the reactions of the matching id only; every other message is left as it is.
        override fun setMessageReactions(sessionId: String, conversationId: String?, messageId: String, reactions: List<ChatMessageReaction>) =
            messages.update { list -> list.map { if (it.id.value == messageId) it.copy(reactions = reactions) else it } }
        override suspend fun updateMessageReaction(messageId: String, name: String, action: ChatReactionAction) =
            Result.success(Unit).also { reactionUpdates += Triple(messageId, name, action) }
        // The share URL joins the message ids with commas, so sharing m1 gives a URL ending in
        // /m1.
        override suspend fun shareMessage(sessionId: String, messageIds: List<MessageId>, shareFile: Boolean, shareTitle: String, shareQuery: String) =
            Result.success(ShareMessageResult("sh1", "https://share/${messageIds.joinToString(",") { it.value }}", shareTitle))
    }

    @Test
    fun sendingTypedTextShowsItInTheChatAsTheUsersMessage() = runTest(dispatcher) {
        val chat = Conversation(message("m1", MessageSender.Assistant, "你好，有什么可以帮你？"))
        val model = ChatViewModel(sessionId = "s1", repository = chat)
        advanceUntilIdle()

        // The same text goes in as originQuery, processedQuery and content, and the assertion
        // expects it stored once as the user's message after the greeting.
        model.sendInputAreaPayload(ClawConversationSubmitPayload(originQuery = "写一首诗", processedQuery = "写一首诗", content = "写一首诗"))
        advanceUntilIdle()
        assertEquals(
            listOf(MessageSender.Assistant to "你好，有什么可以帮你？", MessageSender.User to "写一首诗"),
            model.uiState.value.messages.map { it.sender to it.content },
        )
        model.close()
    }

    @Test
    fun retryingAFailedMessageSendsItAgainAndShowsItSent() = runTest(dispatcher) {
        // The conversation holds only a user message with status Failed and a local id.
        val failed = message("local-1", MessageSender.User, "写一首诗").copy(localId = "local-1", status = MessageStatus.Failed)
        val model = ChatViewModel(sessionId = "s1", repository = Conversation(failed))
        advanceUntilIdle()

        model.retryMessage(model.uiState.value.messages.single())
        advanceUntilIdle()
        // The fake appends the resend as a new message m2 after local-1, so the last message is
        // the one to check.
        val resent = model.uiState.value.messages.last()
        assertEquals(Triple(MessageSender.User, "写一首诗", MessageStatus.Sent), Triple(resent.sender, resent.content, resent.status))
        assertEquals(null, model.uiState.value.errorMessage)
        assertEquals(false, model.uiState.value.isSending)
        model.close()
    }

    @Test
    fun sharingAReplyHandsItsShareLinkOnAndLeavesSharingMode() = runTest(dispatcher) {
        val model = ChatViewModel(sessionId = "s1", repository = Conversation(message("m1", MessageSender.Assistant, "答复")))
        advanceUntilIdle()
        val shared = mutableListOf<String>()

        model.beginSharing(model.uiState.value.messages.single())
        // The callback records each URL it is given and reports Success.
        model.shareSelectedMessages { shared += it.url; ChatSystemShareResult.Success }
        advanceUntilIdle()
        // Only m1 was selected, so exactly one URL, ending in /m1, is handed on.
        assertEquals(listOf("https://share/m1"), shared)
        assertEquals(false, model.uiState.value.isSharingMode)
        assertEquals(emptySet<String>(), model.uiState.value.selectedShareMessageIds)
        model.close()
    }

    @Test
    fun likingAReplyShowsTheReactionOnItAndTellsTheServer() = runTest(dispatcher) {
        val chat = Conversation(message("m1", MessageSender.Assistant, "答复"))
        val model = ChatViewModel(sessionId = "s1", repository = chat)
        advanceUntilIdle()

        // Likes m1 with the like option; the completion callback does nothing here.
        model.updateMessageReaction(model.uiState.value.messages.single(), ChatReactionOption("like", "👍")) {}
        advanceUntilIdle()
        // m1 starts with no reactions, so the fake records exactly one Add for like on m1.
        assertEquals(listOf(Triple("m1", "like", ChatReactionAction.Add)), chat.reactionUpdates)
        assertEquals(
            listOf(ChatMessageReaction("like", "👍", 1, selectedByCurrentUser = true)),
            model.uiState.value.messages.single().reactions,
        )
        model.close()
    }
}

/**
 * A file-level helper shared by the tests and by Conversation.sendText. Session s1, time zero and
 * status Sent are fixed, which is why a sent text shows as Sent.
 */
private fun message(id: String, sender: MessageSender, content: String) = ChatMessage(
    id = MessageId(id),
    sessionId = SessionId("s1"),
    sender = sender,
    content = content,
    createdAtMillis = 0L,
    status = MessageStatus.Sent,
)
