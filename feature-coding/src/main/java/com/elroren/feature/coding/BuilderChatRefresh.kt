package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatConversation
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reloads the newest message page of [conversationId] into the Builder message state. The
 * request carries the next generation, so a late reply for an older request or another
 * conversation leaves the state alone; [activeConversationId] is the selection the caller holds. Ids hidden by a version restore stay hidden.
 */
internal fun refreshMessages(
    projectId: String,
    scope: CoroutineScope,
    activeConversationId: MutableState<String>,
    messages: MutableState<CodingBuilderMessageState>,
    messagesLoading: MutableState<Boolean>,
    messageScrollToBottomKey: MutableState<Boolean>,
    repository: CodingChatRepository,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    conversationId: String,
) {
    if (projectId.isBlank() || conversationId.isBlank()) return
    messages.value = messages.value.reduce(CodingBuilderMessageEvent.ScopeChanged(projectId, conversationId))
    val generation = messages.value.generation + 1L
    val request = CodingBuilderMessageRequestIdentity(projectId, conversationId, generation)
    messages.value = messages.value.reduce(CodingBuilderMessageEvent.RequestStarted(request))
    // Held while the refresh runs, so no older page starts from a cursor the refresh resets.
    messagesLoading.value = true
    scope.launch {
        repository.listMessagePage(projectId = projectId, conversationId = conversationId, limit = 20)
            .onSuccess { page ->
                val suppressed = versionRestoreSuppressedMessageIds.value
                val visiblePage = page.copy(messages = page.messages.filterNot { it.id in suppressed })
                messages.value = messages.value.reduce(CodingBuilderMessageEvent.RequestSucceeded(request, visiblePage))
                messageScrollToBottomKey.value = true
            }
            .onFailure { error ->
                messages.value = messages.value.reduce(
                    CodingBuilderMessageEvent.RequestFailed(request, error.message ?: "消息加载失败"),
                )
            }
        messages.value = messages.value.reduce(CodingBuilderMessageEvent.RequestFinished(request))
        if (messages.value.generation == generation) messagesLoading.value = false
    }
}

/**
 * The form that reads the conversation from the live selection: [expectedConversationId] when
 * given, else the selected id, else [fallbackConversationId].
 */
internal fun refreshMessages(
    projectId: String,
    scope: CoroutineScope,
    conversationId: MutableState<String>,
    messages: MutableState<CodingBuilderMessageState>,
    messagesLoading: MutableState<Boolean>,
    messageScrollToBottomKey: MutableState<Boolean>,
    repository: CodingChatRepository,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    expectedConversationId: String? = null,
    fallbackConversationId: String? = null,
) = refreshMessages(
    projectId = projectId,
    scope = scope,
    activeConversationId = conversationId,
    messages = messages,
    messagesLoading = messagesLoading,
    messageScrollToBottomKey = messageScrollToBottomKey,
    repository = repository,
    versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
    conversationId = expectedConversationId ?: conversationId.value.ifBlank { fallbackConversationId.orEmpty() },
)

/**
 * Re-reads the project's conversations. The selection stays when its conversation still exists;
 * a selection that vanished raises a deleted-conversation notice and moves to the persisted one,
 * the default or the first conversation. A newly selected conversation gets a fresh message
 * scope and its persisted suppressed ids; an unread selected conversation is acked
 * once (keys in flight are skipped) and the home and global unread counts are told.
 */
internal fun refreshConversations(
    projectId: String,
    conversations: SnapshotStateList<BuilderConversation>,
    scope: CoroutineScope,
    activeConversationId: MutableState<String>,
    conversationsLoading: MutableState<Boolean>,
    conversationsError: MutableState<String?>,
    repository: CodingChatRepository,
    userId: String,
    conversationPersistService: CodingConversationPersistService?,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    followLatestMessage: MutableState<Boolean>,
    messageState: MutableState<CodingBuilderMessageState>,
    deletedConversationNotice: MutableState<BuilderDeletedConversationNotice?>,
    readAckInFlightKeys: MutableState<Set<String>>,
    currentOnHomeConversationRead: State<((String) -> Unit)?>,
    currentOnGlobalUnreadRefresh: State<(() -> Unit)?>,
) {
    if (projectId.isBlank()) return
    conversationsLoading.value = true
    conversationsError.value = null
    scope.launch {
        repository.listConversations(projectId)
            .onSuccess { loaded ->
                val latest = loaded.map(CodingChatConversation::toBuilderConversation)
                conversations.clear()
                conversations.addAll(latest)
                val previousId = activeConversationId.value
                val persistedId = if (userId.isNotBlank()) {
                    conversationPersistService?.getActiveConversationId(userId, projectId)
                } else {
                    null
                }
                val nextId = previousId.takeIf { id -> latest.any { it.id == id } }
                    ?: persistedId?.takeIf { id -> latest.any { it.id == id } }
                    ?: selectBuilderActiveConversationId(latest)
                missingBuilderConversationNotice(previousId, latest, latest)?.let { notice ->
                    deletedConversationNotice.value = notice.copy(replacementConversationId = nextId)
                }
                if (nextId != previousId) {
                    updateActiveConversationId(
                        projectId = projectId,
                        userId = userId,
                        conversationPersistService = conversationPersistService,
                        scope = scope,
                        activeConversationId = activeConversationId,
                        versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
                        followLatestMessage = followLatestMessage,
                        messageState = messageState,
                        newActiveConversationId = nextId,
                    )
                }
                latest.firstOrNull { it.id == nextId && it.unread }?.let { conversation ->
                    ackBuilderConversation(
                        repository = repository,
                        target = BuilderConversationReadAckTarget(
                            projectId = projectId,
                            conversationId = conversation.id,
                            latestChatSequenceId = conversation.latestChatSequenceId,
                            latestRoundNo = conversation.latestRoundNo,
                        ),
                        readAckInFlightKeys = readAckInFlightKeys,
                        currentOnHomeConversationRead = currentOnHomeConversationRead,
                        currentOnGlobalUnreadRefresh = currentOnGlobalUnreadRefresh,
                    )
                }
            }
            .onFailure { error ->
                conversationsError.value = error.message ?: "会话加载失败"
            }
        conversationsLoading.value = false
    }
}

/** Acks one conversation as read unless the same ack is already in flight. */
private suspend fun ackBuilderConversation(
    repository: CodingChatRepository,
    target: BuilderConversationReadAckTarget,
    readAckInFlightKeys: MutableState<Set<String>>,
    currentOnHomeConversationRead: State<((String) -> Unit)?>,
    currentOnGlobalUnreadRefresh: State<(() -> Unit)?>,
) {
    val key = "${target.projectId}:${target.conversationId}:${target.latestChatSequenceId}:${target.latestRoundNo}"
    if (key in readAckInFlightKeys.value) return
    readAckInFlightKeys.value = readAckInFlightKeys.value + key
    repository.ackConversation(
        projectId = target.projectId,
        conversationId = target.conversationId,
        latestChatSequenceId = target.latestChatSequenceId,
        latestRoundNo = target.latestRoundNo,
    ).onSuccess {
        currentOnHomeConversationRead.value?.invoke(target.conversationId)
        currentOnGlobalUnreadRefresh.value?.invoke()
    }
    readAckInFlightKeys.value = readAckInFlightKeys.value - key
}

/**
 * A notice when the selected conversation is no longer in [latestConversations]; null for a blank
 * selection or one that still exists. The replacement is the latest default conversation, else the
 * first one still listed in [currentConversations], else the first latest one.
 */
internal fun missingBuilderConversationNotice(
    selectedConversationId: String,
    latestConversations: List<BuilderConversation>,
    currentConversations: List<BuilderConversation>,
): BuilderDeletedConversationNotice? {
    if (selectedConversationId.isBlank() || latestConversations.any { it.id == selectedConversationId }) return null
    val latestIds = latestConversations.mapTo(HashSet()) { it.id }
    val replacement = latestConversations.firstOrNull { it.isDefault }?.id
        ?: currentConversations.firstOrNull { it.id in latestIds }?.id
        ?: latestConversations.firstOrNull()?.id
        ?: ""
    return BuilderDeletedConversationNotice(selectedConversationId, replacement)
}

/** Shows the deleted-conversation notice and re-reads the list, which moves the selection on. */
internal fun handleDeletedConversation(
    projectId: String,
    conversations: SnapshotStateList<BuilderConversation>,
    scope: CoroutineScope,
    activeConversationId: MutableState<String>,
    conversationsLoading: MutableState<Boolean>,
    conversationsError: MutableState<String?>,
    repository: CodingChatRepository,
    userId: String,
    conversationPersistService: CodingConversationPersistService?,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    followLatestMessage: MutableState<Boolean>,
    messageState: MutableState<CodingBuilderMessageState>,
    deletedConversationNotice: MutableState<BuilderDeletedConversationNotice?>,
    readAckInFlightKeys: MutableState<Set<String>>,
    currentOnHomeConversationRead: State<((String) -> Unit)?>,
    currentOnGlobalUnreadRefresh: State<(() -> Unit)?>,
    notice: BuilderDeletedConversationNotice,
) {
    deletedConversationNotice.value = notice
    refreshConversations(
        projectId = projectId,
        conversations = conversations,
        scope = scope,
        activeConversationId = activeConversationId,
        conversationsLoading = conversationsLoading,
        conversationsError = conversationsError,
        repository = repository,
        userId = userId,
        conversationPersistService = conversationPersistService,
        versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
        followLatestMessage = followLatestMessage,
        messageState = messageState,
        deletedConversationNotice = deletedConversationNotice,
        readAckInFlightKeys = readAckInFlightKeys,
        currentOnHomeConversationRead = currentOnHomeConversationRead,
        currentOnGlobalUnreadRefresh = currentOnGlobalUnreadRefresh,
    )
}

/**
 * The messages up to and including [restoredMessage] (matched by id); all of them when it is not
 * in the list.
 */
internal fun trimCodingBuilderMessagesAfterVersionRestore(
    messages: List<CodingChatMessage>,
    restoredMessage: CodingChatMessage,
): List<CodingChatMessage> {
    val index = messages.indexOfFirst { it.id == restoredMessage.id }
    return if (index < 0) messages else messages.take(index + 1)
}

/** The default conversation, else the first one, else "" for an empty list. */
internal fun selectBuilderActiveConversationId(conversations: List<BuilderConversation>): String =
    conversations.firstOrNull { it.isDefault }?.id ?: conversations.firstOrNull()?.id ?: ""

/**
 * Selects [newActiveConversationId]: the message state moves to its scope and follows the latest
 * message, its persisted suppressed ids are read, and the selection is persisted for the user.
 */
internal fun updateActiveConversationId(
    projectId: String,
    userId: String,
    conversationPersistService: CodingConversationPersistService?,
    scope: CoroutineScope,
    activeConversationId: MutableState<String>,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    followLatestMessage: MutableState<Boolean>,
    messageState: MutableState<CodingBuilderMessageState>,
    newActiveConversationId: String,
) {
    activeConversationId.value = newActiveConversationId
    followLatestMessage.value = true
    messageState.value = messageState.value.reduce(
        CodingBuilderMessageEvent.ScopeChanged(projectId, newActiveConversationId),
    )
    versionRestoreSuppressedMessageIds.value = emptySet()
    if (userId.isBlank() || conversationPersistService == null) return
    scope.launch {
        conversationPersistService.setActiveConversationId(newActiveConversationId.ifBlank { null }, userId, projectId)
        if (newActiveConversationId.isNotBlank()) {
            val ids = conversationPersistService.getVersionRestoreSuppressedMessageIds(userId, projectId, newActiveConversationId)
            // Applied only while the same conversation is still selected.
            if (activeConversationId.value == newActiveConversationId) versionRestoreSuppressedMessageIds.value = ids
        }
    }
}
