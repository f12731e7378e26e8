/*
 * Tests how ChatMessageWindowCoordinator applies lists from the repository's main and back message
 * flows to ChatUiState. The observe helper answers only those two flows, with one list each, and
 * runs the coordinator on an unconfined scope. It then returns the state written through
 * updateState. The tests check that a main list fills in referenced messages while keeping
 * reactions that still have an update pending, and that a back list is held back while a window
 * load is in progress.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.ChatMessageWindowKind
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.conversation.SessionId
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatMessageWindowCoordinatorTest {
    private fun message(id: String, reactions: List<ChatMessageReaction> = emptyList(), referenceId: String? = null) =
        ChatMessage(
            id = MessageId(id),
            sessionId = SessionId("s"),
            sender = MessageSender.User,
            content = id,
            createdAtMillis = 0L,
            status = MessageStatus.Sent,
            reactions = reactions,
            referenceMessageId = referenceId,
        )

    /** Observes a repository whose main and back flows each emit one list, with state held here. */
    private fun observe(main: List<ChatMessage>, back: List<ChatMessage>, initial: ChatUiState): ChatUiState {
        // The proxy answers only the two observe calls. Any other repository method throws with
        // its name, so the test fails if the coordinator calls one.
        val repository = Proxy.newProxyInstance(
            ChatRepository::class.java.classLoader,
            arrayOf(ChatRepository::class.java),
            InvocationHandler { _, method, _ ->
                when (method.name) {
                    "observeMessages" -> flowOf(main)
                    "observeBackMessages" -> flowOf(back)
                    else -> error("unexpected ${method.name}")
                }
            },
        ) as ChatRepository
        // currentState and updateState both close over this variable, so the coordinator's writes
        // are exactly what the helper returns.
        var state = initial
        // Dispatchers.Unconfined starts collection on the calling thread, and flowOf emits without
        // suspending, so each single emission can be handled before observe returns.
        ChatMessageWindowCoordinator(
            sessionId = "s",
            conversationId = null,
            repository = repository,
            scope = CoroutineScope(Dispatchers.Unconfined),
            currentState = { state },
            updateState = { transform -> state = transform(state) },
            initialTargetMessageId = "",
            initialTargetMessageTimeMillis = 0L,
            initialLoadErrorClassifier = { ChatInitialLoadErrorKind.Transient },
            onInitialLoadSuccess = {},
            hasResolvedConversation = { true },
        ).observe()
        return state
    }

    @Test
    fun anIncomingMainListResolvesReferencesAndKeepsReactionsStillBeingSaved() {
        // The local reaction has count 2 and is selected, while the incoming list has count 1 for
        // the same name.
        val optimistic = ChatMessageReaction(name = "like", text = "like", count = 2, selectedByCurrentUser = true)
        val state = observe(
            main = listOf(
                message("a"),
                message("b", listOf(ChatMessageReaction(name = "like", text = "like", count = 1)), referenceId = "a"),
            ),
            back = emptyList(),
            initial = ChatUiState(
                messages = listOf(message("a"), message("b", listOf(optimistic))),
                updatingReactionKeys = setOf(ChatReactionMutationKey(MessageId("b"), "like")),
            ),
        )

        assertEquals(listOf("a", "b"), state.messages.map { it.id.value })
        // b's referenceMessageId "a" resolves to message a from the same incoming list.
        assertEquals("a", state.messages[1].referenceMessage?.id?.value)
        // The (b, like) key is in updatingReactionKeys, so the local reaction is kept over the
        // incoming count of 1.
        assertEquals(listOf(optimistic), state.messages[1].reactions)
    }

    @Test
    fun anIncomingBackListWaitsWhileAWindowOperationIsInFlight() {
        val state = observe(
            main = emptyList(),
            back = listOf(message("late")),
            initial = ChatUiState(messages = listOf(message("shown")), messageWindowKind = ChatMessageWindowKind.Back, isLoadingNext = true),
        )

        // With messageWindowKind Back and isLoadingNext true, the back list holding "late" is not
        // applied.
        assertEquals(listOf("shown"), state.messages.map { it.id.value })
    }
}
