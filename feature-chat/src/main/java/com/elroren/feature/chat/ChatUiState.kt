/*
 * Holds one snapshot of the chat screen state as a data class whose fields all have defaults, so a
 * fresh instance starts out loading, with no messages and no selection. Derived properties combine
 * the stored flags into the answers the screen needs, such as whether it is busy, whether a submit
 * is pending, and whether a selection can be confirmed. In-flight reaction changes are stored as a
 * set of message-and-reaction keys, and the helper methods filter that set by message or by exact
 * pair. Selection counts go through chatSelectedLogicalMessageCount over the current message list.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatAgentSkill
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageWindowKind
import com.elroren.domain.conversation.ChatQuickReply
import com.elroren.domain.conversation.ChatReactionOption
import com.elroren.domain.conversation.ChatRuntimeState
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageId

data class ChatUiState(
    val title: String = "对话",
    val isLoading: Boolean = true,
    val initialLoadSucceeded: Boolean = false,
    val initialLoadError: ChatInitialLoadError? = null,
    val isLoadingPrevious: Boolean = false,
    val isLoadingNext: Boolean = false,
    val canLoadPreviousMessages: Boolean = false,
    val hasConfirmedHistoryStart: Boolean = false,
    val canLoadNextMessages: Boolean = false,
    val messageWindowKind: ChatMessageWindowKind = ChatMessageWindowKind.Main,
    val targetMessageId: String? = null,
    val isSending: Boolean = false,
    val isValidatingSend: Boolean = false,
    val runtimeState: ChatRuntimeState = ChatRuntimeState(),
    val conversation: ConversationSummary? = null,
    val projectBriefSupported: Boolean = false,
    val messages: List<ChatMessage> = emptyList(),
    val messageWindowErrorMessage: String? = null,
    val messageLoadingMessage: String? = null,
    val errorMessage: String? = null,
    val isSharingMessage: Boolean = false,
    val isSharingMode: Boolean = false,
    val isCreatingProject: Boolean = false,
    val isProjectSelectionMode: Boolean = false,
    val selectedShareMessageIds: Set<String> = emptySet(),
    val shareFileAccess: Boolean = true,
    val isReportSelectionMode: Boolean = false,
    val selectedReportMessageIds: List<String> = emptyList(),
    val reactionOptions: List<ChatReactionOption> = emptyList(),
    val quickReplyOptions: List<ChatQuickReply> = emptyList(),
    val agentSkillOptions: List<ChatAgentSkill> = emptyList(),
    val isLoadingReactionOptions: Boolean = false,
    val reactionOptionsLoadError: String? = null,
    val isLoadingInteractionConfig: Boolean = false,
    val interactionConfigLoaded: Boolean = false,
    val isLoadingAgentSkills: Boolean = false,
    val featureAccessState: ChatFeatureAccessState = ChatFeatureAccessState(),
    val executionEnvironment: ChatExecutionEnvironmentState = ChatExecutionEnvironmentState(),
    val agentPanelRegistryState: ChatAgentPanelRegistryState = ChatAgentPanelRegistryState(),
    val agentPanelEntries: List<ChatHeaderPanelEntry> = emptyList(),
    val updatingReactionKeys: Set<ChatReactionMutationKey> = emptySet(),
    val a2uiProcessingMessageIds: Set<MessageId> = emptySet(),
) {
    // This stays true after the send itself finishes for as long as runtimeState reports active
    // work.
    val isBusy: Boolean
        get() = isSending || runtimeState.isActive

    // Unlike isBusy, this ignores the runtime and also covers the validation step that happens
    // before sending.
    val isSubmitInFlight: Boolean
        get() = isSending || isValidatingSend

    val isProjectBanned: Boolean
        get() = isProjectBannedConversation(conversation)

    // Quick replies are blocked while a submit is validating or sending, and also whenever
    // chatInputEnabled rejects this state.
    val canSendQuickReply: Boolean
        get() = !isSubmitInFlight && chatInputEnabled(this)

    val isUpdatingReaction: Boolean
        get() = updatingReactionKeys.isNotEmpty()

    // linkedSetOf keeps first-seen order and drops duplicates: keys (m1, like), (m1, heart), (m2,
    // like) give {m1, m2}.
    val updatingReactionMessageIds: Set<MessageId>
        get() = updatingReactionKeys.mapTo(linkedSetOf()) { it.messageId }

    fun isUpdatingReaction(messageId: MessageId): Boolean =
        updatingReactionKeys.any { key -> key.messageId == messageId }

    // Matches only the exact message and reaction pair, compared by the key's equality, and not
    // any other reaction on the same message.
    fun isUpdatingReaction(
        messageId: MessageId,
        reactionName: String,
    ): Boolean = ChatReactionMutationKey(messageId, reactionName) in updatingReactionKeys

    fun updatingReactionNames(messageId: MessageId): Set<String> = updatingReactionKeys
        .filter { key -> key.messageId == messageId }
        .mapTo(linkedSetOf()) { key -> key.reactionName }

    fun isA2uiProcessing(messageId: MessageId): Boolean = messageId in a2uiProcessingMessageIds

    // Confirmation stays disabled while a project is being created, so a second create cannot
    // start during the first.
    val canConfirmProjectSelection: Boolean
        get() = isProjectSelectionMode && selectedShareMessageIds.isNotEmpty() && !isCreatingProject

    val selectedShareLogicalCount: Int
        get() = chatSelectedLogicalMessageCount(messages, selectedShareMessageIds)

    // The report ids are kept as a list, so they are turned into a set here, which drops
    // duplicates before counting.
    val selectedReportLogicalCount: Int
        get() = chatSelectedLogicalMessageCount(messages, selectedReportMessageIds.toSet())

    // Unlike project selection, this confirmation does not check any creation-in-progress flag.
    val canConfirmReportSelection: Boolean
        get() = isReportSelectionMode && selectedReportMessageIds.isNotEmpty()
}
