/*
 * Pairs a mention type with an id, without any name.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatMentionType

internal data class ConversationPreviewAtTarget(
    val type: ChatMentionType,
    val id: String,
)
