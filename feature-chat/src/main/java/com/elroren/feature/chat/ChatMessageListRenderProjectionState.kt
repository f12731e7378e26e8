/*
 * Turns a projection input into the chat list's render projection, reusing one render-items cache
 * across passes. A non-empty initial input is not projected at construction; the pending
 * placeholder output means the caller must later call projectLatest. projectLatest holds a mutex,
 * so calls touch the cache one at a time. stageInitialInput may hand back a trimmed first input,
 * at most once per instance.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationKind
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ChatMessageListRenderProjectionState(
    val initialInput: ChatMessageListRenderProjectionInput,
    private val allowsInitialStaging: Boolean
) {
    /**
     * Declared before initialOutput because project reads it during construction; placed below, it
     * would still be null there.
     */
    private val cache = ChatMessageRenderItemsCache()
    private val projectionMutex = Mutex()
    /**
     * True for any non-empty initial message list, so only an empty one is projected right away.
     */
    val defersInitialProjection: Boolean = initialInput.messages.isNotEmpty()
    val initialOutput: ChatMessageListRenderProjection = if (defersInitialProjection) {
        ChatMessageListRenderProjection(
            sourceMessages = emptyList(),
            visibleMessages = emptyList(),
            renderItems = emptyList(),
            isInitialProjectionPending = true,
            isPartial = false
        )
    } else {
        project(input = initialInput)
    }
    private var initialProjectionStaged = false

    suspend fun projectLatest(
        input: ChatMessageListRenderProjectionInput,
        isPartial: Boolean = false
    ): ChatMessageListRenderProjection = projectionMutex.withLock {
        project(
            input = input,
            isPartial = isPartial
        )
    }

    fun stageInitialInput(
        input: ChatMessageListRenderProjectionInput
    ): ChatMessageListRenderProjectionInput? {
        // Staging is skipped when disabled, already done, or the input is empty, and for kinds
        // other than Agent and Project, null included.
        if (
            !allowsInitialStaging ||
                initialProjectionStaged ||
                input.messages.isEmpty() ||
                (input.conversationKind != ConversationKind.Agent && input.conversationKind != ConversationKind.Project)
        ) {
            return null
        }
        val stagedMessages =
            initialChatMessageProjectionWindow(
                messages = input.messages,
                conversationKind = input.conversationKind
            )
        // Set before the identity check, so a window that trims nothing still uses up the single
        // staging chance.
        initialProjectionStaged = true
        // Null when the window returned the same list instance, meaning nothing was cut.
        return input.copy(messages = stagedMessages)
            .takeUnless { it.messages === input.messages }
    }

    /**
     * Visible messages and render items both come from the full input list;
     * isInitialProjectionPending is always false here.
     */
    private fun project(
        input: ChatMessageListRenderProjectionInput,
        isPartial: Boolean = false
    ): ChatMessageListRenderProjection = ChatMessageListRenderProjection(
        sourceMessages = input.messages,
        visibleMessages = chatVisibleMessagesForRendering(input.messages),
        renderItems = cache.update(
            nextMessages = input.messages,
            conversationKind = input.conversationKind,
            executionCatalogs = input.executionCatalogs,
            conversationSessionType = input.conversationSessionType
        ),
        isInitialProjectionPending = false,
        isPartial = isPartial
    )
}
