/*
 * Holds one realtime change to a conversation entry, keyed by sessionId, as an immutable data
 * class whose other fields all default to false, null or an empty list, so a caller sets only the
 * fields a given event touches.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationStatus
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.SessionId

/**
 * Nullable isPinned, isMentioned and status give each a third value beside the set ones, while
 * description and avatarUrl carry separate changed flags, because a null in those fields alone
 * could not tell a missing update from a value cleared to null.
 */
data class HomeConversationRealtimeDelta(
    val sessionId: SessionId,
    val remove: Boolean = false,
    val isWorkspace: Boolean = false,
    val refreshWorkspace: Boolean = false,
    val ensurePresent: Boolean = false,
    val clearRemovalFence: Boolean = false,
    val isUnhide: Boolean = false,
    val name: String? = null,
    val description: String? = null,
    val descriptionChanged: Boolean = false,
    val avatarUrl: String? = null,
    val avatarUrlChanged: Boolean = false,
    val status: ConversationStatus? = null,
    val isPinned: Boolean? = null,
    val pinTimeMillis: Long? = null,
    val previewText: String? = null,
    val previewSenderName: String? = null,
    val previewAtMembers: List<ChatMessageMember> = emptyList(),
    val conversationId: String? = null,
    val updatedAtMillis: Long? = null,
    val messageId: String? = null,
    val incrementUnread: Boolean = false,
    val decrementUnreadBy: Int? = null,
    val refreshUnread: Boolean = false,
    val isMentioned: Boolean? = null,
    val mentionMessageId: String? = null,
    val mentionCreateTime: String? = null,
    val refreshCounts: Boolean = false,
    val kindHint: ConversationKind? = null,
    val resolvedConversation: ConversationSummary? = null,
)
