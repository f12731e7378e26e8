/*
 * Holds everything one send captured, so the coordinator can validate it, build the repository
 * request and report tracking properties from the same values.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatAgentSkill
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.ChatMessageReferenceCard
import com.elroren.domain.conversation.ChatQuickReply
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.inputarea.hasVisibleInputText

/**
 * Everything captured from the composer for a single send.
 */
internal data class ChatSendAttempt(
    val query: String,
    val attachments: List<MessageAttachment> = emptyList(),
    val mentions: List<ChatMessageMember> = emptyList(),
    val selectedSkillIds: List<String> = emptyList(),
    val pluginIds: List<String> = emptyList(),
    val agentSkillOptions: List<ChatAgentSkill> = emptyList(),
    val quickReply: ChatQuickReply? = null,
    val referenceMessage: ChatMessage? = null,
    val referenceCards: List<ChatMessageReferenceCard> = emptyList(),
    val listeningMeetingTitle: String? = null
) {
    /**
     * True when at least one of these is present: visible query text, an attachment, a reference
     * card or a quick reply with a visible name. Mentions, skills, plugins or a reference message
     * alone leave it false.
     */
    val hasSubmitContent: Boolean
        get() = hasVisibleInputText(query) ||
            attachments.isNotEmpty() ||
            referenceCards.isNotEmpty() ||
            quickReply.hasSubmitName()
}
