/*
 * Holds one chat projection item with its grouping and visibility flags, plus optional trailing
 * content: a resource turn, a topic-tracking briefing target and plugin card messages.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

/**
 * Only item, isFirstInGroup and isVisible are required; every other field defaults to null, false
 * or an empty list.
 */
internal data class AggregatedProjectionItem(
    val item: ChatExecutionProjectionItem,
    val isFirstInGroup: Boolean,
    val isVisible: Boolean,
    val selectionTurnKey: String? = null,
    val trailingResourceTurn: ChatExecutionProjectionItem.Turn? = null,
    val trailingTopicTrackingBriefing: ChatTopicTrackingBriefingTarget? = null,
    val trailingPluginCardMessages: List<ChatMessage> = emptyList(),
    val forceReplyExpanded: Boolean = false,
    val isImmediateAgentRunning: Boolean = false,
    val stableListKeyOverride: String? = null,
    val selectionTurnId: String? = null,
    val selectionOwnedByExecutionTurn: Boolean = false,
)
