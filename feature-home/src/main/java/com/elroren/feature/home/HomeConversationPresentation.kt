/*
 * Pure helpers that turn a domain Conversation into home-list presentation: its status indicator,
 * its archive label and a check for temporary code projects.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationStatus
import com.elroren.domain.conversation.ConversationType

fun homeConversationIndicator(conversation: Conversation): HomeConversationIndicator =
    when {
      conversation.status == ConversationStatus.Running -> HomeConversationIndicator.Running
      conversation.unreadCount > 0 || conversation.isUnread -> HomeConversationIndicator.Unread
      else -> HomeConversationIndicator.None
    }

fun homeConversationArchiveLabel(conversation: Conversation): String =
    if (conversation.type == ConversationType.Project) "归档项目" else "归档"

/**
 * Both conditions must hold, so a conversation that is not Code but has the prefixed id is not
 * counted.
 */
fun isTemporaryCodeProject(conversation: Conversation): Boolean =
    conversation.kind == ConversationKind.Code && conversation.sessionId.startsWith(TemporaryCodeSessionPrefix)

private const val TemporaryCodeSessionPrefix = "mock_session_"
