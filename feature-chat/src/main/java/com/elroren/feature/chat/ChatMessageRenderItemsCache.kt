/*
 * Turns a list of chat messages into render items and memoizes the result between calls. update
 * returns the previous output unchanged when the messages (by identity or equality), conversation
 * kind, session type and catalogs all match the last call. Agent and Project conversations go
 * through the aggregated projection, which shares a projection cache across calls. Other kinds
 * keep only renderable messages and rebuild just the items after the unchanged message prefix.
 * Every non-shortcut path ends in cacheUpdate, which records the inputs and attaches collab risks.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionType
import com.elroren.domain.conversation.MessageSender

internal class ChatMessageRenderItemsCache {
    /**
     * Identity of the last input list, checked before falling back to comparing contents with the
     * copy in lastInputMessages.
     */
    private var lastInputMessagesReference: List<ChatMessage>? = null
    private var lastInputMessages: List<ChatMessage>? = null
    private var lastConversationKind: ConversationKind? = null
    private var lastConversationSessionType: ConversationSessionType? = null
    private var lastExecutionCatalogs: ChatExecutionCatalogs? = null
    private var lastOutput: List<ChatMessageRenderItem> = emptyList()
    /**
     * Renderable messages and their items for the non-projection path; only that path changes
     * these two fields.
     */
    private var messages: List<ChatMessage> = emptyList()
    private var renderItems: List<ChatMessageRenderItem> = emptyList()
    private val agentGroupProjectionCache = ChatAgentGroupProjectionCache()

    fun update(
        nextMessages: List<ChatMessage>,
        conversationKind: ConversationKind? = null,
        executionCatalogs: ChatExecutionCatalogs = ChatExecutionCatalogs(),
        conversationSessionType: ConversationSessionType? = null,
    ): List<ChatMessageRenderItem> {
        if (
            (lastInputMessagesReference === nextMessages || lastInputMessages == nextMessages) &&
            lastConversationKind == conversationKind &&
            lastConversationSessionType == conversationSessionType &&
            lastExecutionCatalogs == executionCatalogs
        ) {
            return lastOutput
        }
        val projectionMessages = when {
            conversationKind == ConversationKind.Agent || conversationKind == ConversationKind.Project -> {
                // Projection cache entries are carried over only while kind and session type stay
                // the same as on the last call.
                if (lastConversationKind != conversationKind || lastConversationSessionType != conversationSessionType) {
                    agentGroupProjectionCache.clear()
                }
                nextMessages.filterNot { it.isCollabRiskMessage }
            }

            else -> {
                // Non-projection kinds empty the projection cache, so a later switch back to Agent
                // or Project starts with no entries.
                agentGroupProjectionCache.clear()
                null
            }
        }
        if (projectionMessages != null) {
            val projectedMessages = projectAggregatedChatMessages(
                conversationSessionType = conversationSessionType,
                conversationKind = conversationKind,
                messages = projectionMessages,
                resourceCatalog = executionCatalogs.resources,
                statusCatalog = executionCatalogs.statuses,
                presentationCatalog = executionCatalogs.toolPresentations,
                agentGroupProjectionCache = agentGroupProjectionCache,
            ).let(::executionRenderItems)
            return cacheUpdate(
                nextMessages = nextMessages,
                conversationKind = conversationKind,
                conversationSessionType = conversationSessionType,
                executionCatalogs = executionCatalogs,
                nextOutput = projectedMessages.reuseUnchangedItemsFrom(lastOutput, 0),
            )
        }
        val nextRenderableMessages = nextMessages.filter { message -> shouldRenderChatMessage(message) }
        // Render-equivalent input reuses the stored items as they are, so no item is rebuilt.
        if (nextRenderableMessages.renderEquivalentTo(messages)) {
            return cacheUpdate(
                nextMessages = nextMessages,
                conversationKind = conversationKind,
                conversationSessionType = conversationSessionType,
                executionCatalogs = executionCatalogs,
                nextOutput = renderItems,
            )
        }
        val prefixSize = messages.commonPrefixSize(nextRenderableMessages)
        // Keep the leading render items whose source messages all lie within the unchanged prefix.
        val consumedMessageCounts = renderItems.runningFold(0) { consumed, item ->
            consumed + item.sourceMessages.size
        }
        // Example: item source sizes [1, 2, 1] give consumed counts [0, 1, 3, 4]. With prefixSize
        // 2, the last count not above 2 sits at index 1, so one item is kept and keptMessageCount
        // is 1. Messages from index 1 onward are appended again, including the one whose item
        // spanned the changed boundary.
        val keptItemCount = consumedMessageCounts.indexOfLast { consumed -> consumed <= prefixSize }
        val resolvedKeptItemCount = if (keptItemCount >= 0) keptItemCount else renderItems.size
        val keptMessageCount = consumedMessageCounts[resolvedKeptItemCount]
        val nextRenderItems = renderItems.take(resolvedKeptItemCount).toMutableList()
        // Seeds the previous user message from the last kept item, so appended messages continue
        // from the right user turn.
        var lastUserMessage = nextRenderItems
            .lastOrNull()
            ?.let { item ->
                item.sourceMessages.lastOrNull { it.sender == MessageSender.User }
                    ?: item.previousUserMessage
            }
        nextRenderableMessages
            .subList(keptMessageCount.coerceAtMost(nextRenderableMessages.size), nextRenderableMessages.size)
            .forEach { message ->
                nextRenderItems.appendMessage(
                    message = message,
                    previousUserMessage = lastUserMessage,
                )
                if (message.sender == MessageSender.User) {
                    lastUserMessage = message
                }
            }
        messages = nextRenderableMessages
        // Kept prefix items are passed as unchanged, and later items may reuse equal instances
        // from the old list.
        renderItems = nextRenderItems.reuseUnchangedItemsFrom(renderItems, unchangedPrefixItemCount = resolvedKeptItemCount)
        return cacheUpdate(
            nextMessages = nextMessages,
            conversationKind = conversationKind,
            conversationSessionType = conversationSessionType,
            executionCatalogs = executionCatalogs,
            nextOutput = renderItems,
        )
    }

    private fun cacheUpdate(
        nextMessages: List<ChatMessage>,
        conversationKind: ConversationKind?,
        conversationSessionType: ConversationSessionType?,
        executionCatalogs: ChatExecutionCatalogs,
        nextOutput: List<ChatMessageRenderItem>,
    ): List<ChatMessageRenderItem> {
        lastInputMessagesReference = nextMessages
        // A copy is stored, so the next equality check compares against the contents as they were
        // during this call.
        lastInputMessages = nextMessages.toList()
        lastConversationKind = conversationKind
        lastConversationSessionType = conversationSessionType
        lastExecutionCatalogs = executionCatalogs.snapshotForRenderItemsCache()
        val outputWithCollabRisks = attachChatCollabRisks(nextOutput, nextMessages)
        // At this point lastOutput still holds the previous result. A new list from
        // attachChatCollabRisks reuses matching items from it, while an unchanged list is stored
        // as is.
        lastOutput = if (outputWithCollabRisks !== nextOutput) {
            outputWithCollabRisks.reuseUnchangedItemsFrom(lastOutput, 0)
        } else {
            outputWithCollabRisks
        }
        return lastOutput
    }
}
