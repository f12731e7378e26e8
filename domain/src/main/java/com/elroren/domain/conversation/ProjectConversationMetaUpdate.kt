/*
 * Names a conversation within a session, with an optional new name and description.
 */
package com.elroren.domain.conversation

data class ProjectConversationMetaUpdate(
    val sessionId: SessionId,
    val conversationId: ConversationId,
    val name: String? = null,
    val description: String? = null,
)
