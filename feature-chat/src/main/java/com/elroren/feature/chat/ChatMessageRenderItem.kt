/*
 * Describes one rendered chat row built from one or more source messages, with optional
 * execution-turn, trailing-card and selection data; it derives a stable list key and a
 * reference-suppression message from those fields.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

data class ChatMessageRenderItem(
    val message: ChatMessage,
    val sourceMessages: List<ChatMessage>,
    val videoProjectType: ChatVideoProjectMessageType?,
    val mergedVideoProjectRawContents: List<String>,
    val previousUserMessage: ChatMessage?,
    val mentionFallbackName: String?,
    val executionTurn: ChatExecutionProjectionItem.Turn? = null,
    val trailingResourceTurn: ChatExecutionProjectionItem.Turn? = null,
    val trailingTopicTrackingBriefing: ChatTopicTrackingBriefingTarget? = null,
    val trailingPluginCardMessages: List<ChatMessage> = emptyList(),
    val forceReplyExpanded: Boolean = false,
    val isImmediateAgentRunning: Boolean = false,
    val stableListKeyOverride: String? = null,
    val selectionTurnId: String? = null,
    val selectionOwnedByExecutionTurn: Boolean = false,
    val isFirstInAggregatedGroup: Boolean? = null,
    val collabRisk: ChatCollabRisk? = null
) {
    /**
     * Evaluated once at construction, so it reflects the constructor values; with no override and
     * no execution turn, an empty sourceMessages list makes first() throw NoSuchElementException
     * here.
     */
    val messageUiStateKey: String = stableListKey()

    // Override first, then the execution turn's id, then the first source message's key.
    fun stableListKey(): String {
        return stableListKeyOverride
            ?: executionTurn?.stableId
            ?: sourceMessages.first().stableListKey()
    }

    val referenceSuppressionMessage: ChatMessage? get() {
        // Null whenever an executionTurn is attached, otherwise the row's own message.
        return message.takeIf { executionTurn == null }
    }
}
