/*
 * Pairs a mention type with an optional id that defaults to null.
 */
package com.elroren.domain.conversation

data class ChatMention(
    val type: ChatMentionType,
    val id: String? = null,
)
