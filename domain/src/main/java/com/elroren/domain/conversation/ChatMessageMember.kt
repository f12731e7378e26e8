package com.elroren.domain.conversation

/**
 * Reference to a chat member mentioned in a message.
 */
data class ChatMessageMember(
    val type: ChatMentionType,
    val id: String,
    val accountId: String? = null,
    val name: String,
    val avatarUrl: String? = null,
    val deleted: Boolean = false,
    val creatorId: String? = null,
    val creatorName: String? = null,
    val creatorAvatarUrl: String? = null
)
