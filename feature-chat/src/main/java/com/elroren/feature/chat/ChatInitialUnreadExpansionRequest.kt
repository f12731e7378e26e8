/*
 * Holds a scope key with a set of message ids to expand initially.
 */
package com.elroren.feature.chat

data class ChatInitialUnreadExpansionRequest(
    val scopeKey: String,
    val messageIds: Set<String>
)
