/*
 * Holds one conversation submission as an immutable value: the query in original and processed
 * form, its content, and optional session, attachments, files, cards, skills, plugins, mentions,
 * model choice and flags.
 */
package com.elroren.inputarea

/**
 * Only the three strings are required; lists default to empty, nullable fields to null and flags
 * to false. skillIds alone defaults to null rather than empty, so the two stay unequal.
 */
data class ClawConversationSubmitPayload(
    val originQuery: String,
    val processedQuery: String,
    val content: String,
    val sessionId: String? = null,
    val attachments: List<ClawConversationAttachment> = emptyList(),
    val files: List<ClawConversationFile> = emptyList(),
    val referenceCards: List<ClawConversationReferenceCard> = emptyList(),
    val skillIds: List<String>? = null,
    val plugins: List<ClawConversationPlugin> = emptyList(),
    val atMembers: List<ClawConversationAtMember> = emptyList(),
    val extractedItems: List<ClawConversationExtractedItem> = emptyList(),
    val llmModel: ModelSelectExportData? = null,
    val mcpElicitationData: Boolean = false,
    val fromVoice: Boolean = false,
    val referenceMessage: ReferenceMessageData? = null,
    val quickReply: ClawConversationQuickReply? = null,
    val listeningMeetingId: String? = null,
    val listeningMeetingTitle: String? = null,
    val agentOnboardingSubmit: Boolean = false,
)
