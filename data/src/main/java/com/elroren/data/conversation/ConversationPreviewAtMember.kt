/*
 * Holds a mention's type, id and name for a conversation preview.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatMentionType

internal data class ConversationPreviewAtMember(
    val type: ChatMentionType,
    val id: String,
    val name: String,
)
