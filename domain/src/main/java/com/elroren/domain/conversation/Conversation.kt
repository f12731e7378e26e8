/*
 * Immutable record of one conversation session, holding required identity, display, count and flag
 * values. It also holds optional agent, mention, drive and workspace details.
 */
package com.elroren.domain.conversation

/**
 * Fields without defaults must be passed on construction. The unreadCount and isUnread fields are
 * set independently, and nothing here keeps them in agreement.
 */
data class Conversation(
  val sessionId: String,
  val type: ConversationType,
  val title: String,
  val preview: String,
  val avatarUrl: String,
  val timestampMillis: Long,
  val kind: ConversationKind,
  val sessionSubType: ConversationSessionSubType? = null,
  val unreadCount: Int,
  val isPinned: Boolean,
  val isMentioned: Boolean,
  val isMultiUser: Boolean,
  val status: ConversationStatus = ConversationStatus.Active,
  val agentId: String? = null,
  val agentDeployType: ConversationAgentDeployType? = null,
  val lastConversationId: String? = null,
  val mentionMessageId: String? = null,
  val mentionCreateTime: String? = null,
  val driveVolumeId: String? = null,
  val drivePrefixPath: String? = null,
  val driveVolumeName: String? = null,
  val workspaceId: String? = null,
  val messageHistoryKind: ConversationKind? = null,
  val isUnread: Boolean = false,
)
