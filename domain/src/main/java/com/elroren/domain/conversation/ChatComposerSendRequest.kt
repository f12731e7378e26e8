package com.elroren.domain.conversation

import com.elroren.domain.device.ConversationExecutionEnvironment

/**
 * Only sessionId and query are required. Every other field defaults to empty or null, except
 * prefixAgentSkillName and replaceAgentSkillOptions, which default to true, and failurePolicy, which keeps the failed message
 * unless set otherwise.
 */
data class ChatComposerSendRequest(
    val sessionId: String,
    val query: String,
    val attachments: List<MessageAttachment> = emptyList(),
    val referenceMessage: ChatMessage? = null,
    val conversationId: String? = null,
    val mentions: List<ChatMention> = emptyList(),
    val mentionMembers: List<ChatMessageMember> = emptyList(),
    val skillIds: List<String> = emptyList(),
    val pluginRefs: List<ChatPluginReference> = emptyList(),
    val files: List<ChatComposerFile> = emptyList(),
    val referenceCards: List<ChatMessageReferenceCard> = emptyList(),
    val agentSkillOptions: List<ChatAgentSkill> = emptyList(),
    val replaceAgentSkillOptions: Boolean = true,
    val prefixAgentSkillName: Boolean = true,
    val quickReplyOption: ChatQuickReply? = null,
    val videoOptions: ChatVideoOptions? = null,
    val listeningMeetingId: String? = null,
    val listeningMeetingTitle: String? = null,
    val executionEnvironment: ConversationExecutionEnvironment? = null,
    val failurePolicy: ChatSendFailurePolicy = ChatSendFailurePolicy.KeepFailedMessage,
)
