/*
 * One conversation history entry, with a derived key.
 */
package com.elroren.domain.conversation

/**
 * Only Session yields a "session:" prefix; for example a Plan or Article with id 7 gets key
 * "task:7".
 */
data class ConversationHistoryItem(
    val id: String, val title: String, val kind: ConversationHistoryKind, val createdAt: Long,
    val unreadCount: Int = 0, val taskType: String? = null, val articleId: String? = null
) { val key: String get() = "${if (kind == ConversationHistoryKind.Session) "session" else "task"}:$id" }
