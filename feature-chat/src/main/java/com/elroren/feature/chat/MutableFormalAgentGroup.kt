/*
 * Temporary aggregated item holding a mutable list of chat messages, empty at first.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage

internal data class MutableFormalAgentGroup(
    val messages: MutableList<ChatMessage> = mutableListOf()
) : TemporaryAggregatedMessageItem
