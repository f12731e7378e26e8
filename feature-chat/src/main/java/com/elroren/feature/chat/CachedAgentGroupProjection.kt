/*
 * Holds a cached agent-group projection: the source messages, four keyed lookups (each kept as a
 * key set beside its entry map), and the aggregated output items.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

/**
 * As a data class, equality compares every field, including both key sets, all entry maps and the
 * output list.
 */
internal data class CachedAgentGroupProjection(
    val messages: List<ChatMessage>,
    val hasLaterAgentGroup: Boolean, // 后面是否还有新的 AGENT 消息组
    val resourceKeys: Set<String>,
    val resourceEntries: Map<String, ChatExecutionToolResources>,
    val turnStatusKeys: Set<String>,
    val turnStatusEntries: Map<String, ChatExecutionTurnStatusDescriptor>,
    val actionStatusKeys: Set<String>,
    val actionStatusEntries: Map<String, ChatExecutionActionStatusDescriptor>,
    val presentationKeys: Set<String>,
    val presentationEntries: Map<String, ChatExecutionToolPresentation>,
    val output: List<AggregatedProjectionItem>,
)
