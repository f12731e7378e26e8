package com.elroren.domain.conversation

import com.elroren.domain.device.ConversationExecutionEnvironment

/**
 * Only sessionId and text are required. Every other field defaults to empty or null, except
 * prefixAgentSkillName, which defaults to true, and failurePolicy, which keeps the failed message
 * unless set otherwise.
 */
data class ChatComposerSendRequest(
    val sessionId: String,
    val text: String,
    val attachments: List<MessageAttachment> = emptyList(),
    val referenceMessage: ChatMessage? = null,
    val conversationId: String? = null,
    val mentions: List<ChatMention> = emptyList(),
    val mentionMembers: List<ChatMessageMember> = emptyList(),
    val skillIds: List<String> = emptyList(),
    val plugins: List<ChatPluginReference> = emptyList(),
    val files: List<ChatComposerFile> = emptyList(),
    val referenceCards: List<ChatMessageReferenceCard> = emptyList(),
    val agentSkills: List<ChatAgentSkill> = emptyList(),
    val prefixAgentSkillName: Boolean = true,
    val quickReply: ChatQuickReply? = null,
    val videoOptions: ChatVideoOptions? = null,
    val listeningMeetingId: String? = null,
    val listeningMeetingTitle: String? = null,
    val executionEnvironment: ConversationExecutionEnvironment? = null,
    val failurePolicy: ChatSendFailurePolicy = ChatSendFailurePolicy.KeepFailedMessage,
)
