/*
 * Both fields have defaults, so an empty context takes no arguments.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessageMember

data class ChatA2uiMarkdownContext(
    val atMembers: List<ChatMessageMember> = emptyList(),
    val mentionFallbackName: String? = null,
)
