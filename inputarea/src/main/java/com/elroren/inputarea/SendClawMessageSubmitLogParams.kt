/*
 * Holds the values logged when a message is submitted. Only agentId, messageId, query and
 * sessionId are required. Lists default to empty, flags to false, and the optional ids and
 * selectVideoCount to null.
 */
package com.elroren.inputarea

data class SendClawMessageSubmitLogParams(
    val agentId: String,
    val attachments: List<ClawConversationAttachment> = emptyList(),
    val atMembers: List<ClawConversationAtMember> = emptyList(),
    val conversationId: String? = null,
    val enabledSkills: List<ClawSubmitEnabledSkill> = emptyList(),
    val extractedItems: List<ClawConversationExtractedItem> = emptyList(),
    val fromVoice: Boolean = false,
    val isProject: Boolean = false,
    val messageId: String,
    val projectId: String? = null,
    val projectType: String? = null,
    val query: String,
    val sessionId: String,
    val skillIds: List<String> = emptyList(),
    val selectVideoCount: Int? = null,
)
