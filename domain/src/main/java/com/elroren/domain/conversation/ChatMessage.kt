/*
 * Holds one chat message as an immutable value: its identity, sender, text, status and optional
 * extras such as attachments, reactions, mentions, execution data and plugin references. Only id,
 * sessionId, sender, content, createdAtMillis and status lack defaults; the other fields default
 * to null, empty, false or a derived value.
 */
package com.elroren.domain.conversation

import com.elroren.domain.device.ConversationExecutionEnvironment

/**
 * Defaults chain in order: rawContent defaults to content, and retryQuery defaults to rawContent,
 * so passing only content "hi" sets all three to "hi". copy() keeps the current values as its
 * defaults, so copying with new content leaves rawContent and retryQuery unchanged.
 * referenceMessage can nest another full ChatMessage, and equality compares it too.
 */
data class ChatMessage(
    val id: MessageId,
    val localId: String? = null,
    val sessionId: SessionId,
    val conversationId: ConversationId? = null,
    val sender: MessageSender,
    val senderName: String? = null,
    val senderAvatarUrl: String? = null,
    val content: String,
    val createdAtMillis: Long,
    val status: MessageStatus,
    val attachments: List<MessageAttachment> = emptyList(),
    val reactions: List<ChatMessageReaction> = emptyList(),
    val senderInfo: ChatMessageMember? = null,
    val atMembers: List<ChatMessageMember> = emptyList(),
    val agentMentionReactions: Map<String, ChatAgentMentionReactionStatus> = emptyMap(),
    val referenceMessage: ChatMessage? = null,
    val referenceMessageId: String? = null,
    val messageType: String? = null,
    val isCollabRiskMessage: Boolean = false,
    val isStreaming: Boolean = false,
    val isHidden: Boolean = false,
    val rawContent: String = content,
    val rawContentV2: String? = null,
    val contentV2ParseStatus: ChatExecutionContentV2ParseStatus = ChatExecutionContentV2ParseStatus.Absent,
    val executionFrame: ChatExecutionFrame? = null,
    val videoOptions: ChatVideoOptions? = null,
    val retryQuery: String = rawContent,
    val skillIds: List<String> = emptyList(),
    val pluginIds: List<String> = emptyList(),
    val composerFiles: List<ChatComposerFile> = emptyList(),
    val referenceCards: List<ChatMessageReferenceCard> = emptyList(),
    val agentSkills: List<ChatAgentSkill> = emptyList(),
    val prefixAgentSkillName: Boolean = true,
    val quickReply: ChatQuickReply? = null,
    val listeningMeetingId: String? = null,
    val listeningMeetingTitle: String? = null,
    val executionEnvironment: ConversationExecutionEnvironment? = null,
    val plugins: List<ChatPluginReference> = emptyList(),
    val pluginReferences: List<ChatMessagePluginReference> = emptyList(),
    val localCreatedAtMillis: Long? = null,
)
