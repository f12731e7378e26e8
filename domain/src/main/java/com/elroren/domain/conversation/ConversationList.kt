/*
 * Holds one page of conversations, whether more exist, and an optional offset for continuing.
 */
package com.elroren.domain.conversation

data class ConversationList(
    val items: List<Conversation>,
    val hasMore: Boolean,
    val nextOffset: String?,
)
