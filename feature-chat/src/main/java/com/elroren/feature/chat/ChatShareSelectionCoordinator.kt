/*
 * Drives the chat's multi-select modes for sharing, project creation and reporting, plus helpers
 * that pick which message ids one tap covers and count selected logical messages. The coordinator
 * keeps no state of its own: it reads ChatUiState through currentState and writes it only through
 * transform functions passed to updateState. A begin call picks the tapped message's group with
 * chatSelectionSourceMessageIds, toggle calls add or remove such groups, and share, create or
 * confirm calls hand the selection on. The isSharingMessage and isCreatingProject flags act as
 * busy guards that most entry points check first. Sharing runs in the injected scope, calls the
 * repository, then the onShared handler, and resets state according to the ChatSystemShareResult
 * it gets back.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.ShareMessageResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each updateState lambda recomputes from the state it is given rather than from the snapshot read
 * at the top of a method. The three onSelection callbacks default to no-ops and are only called
 * through reportShareSelectionSafely.
 */
internal class ChatShareSelectionCoordinator(
    private val sessionId: String,
    private val repository: ChatRepository,
    private val scope: CoroutineScope,
    private val currentState: () -> ChatUiState,
    private val updateState: ((ChatUiState) -> ChatUiState) -> Unit,
    private val shareQuery: String,
    private val actionDiagnostics: ChatActionDiagnostics,
    private val technicalReporter: ChatTechnicalReporter,
    private val onSelectionShown: (selectedMessageCount: Int, shareFileAccess: Boolean) -> Unit = { _, _ -> },
    private val onSelectionCancelled: (
        selectedMessageIds: List<String>,
        selectedMessageCount: Int,
        shareFileAccess: Boolean,
    ) -> Unit = { _, _, _ -> },
    private val onSelectionFinished: (
        selectedMessageIds: List<String>,
        selectedMessageCount: Int,
        shareFileAccess: Boolean,
        shareId: String,
    ) -> Unit = { _, _, _, _ -> },
) {
    // Starts sharing with the tapped message's whole group selected and file access on. It does
    // nothing for messages without a persisted id, or while a share or project creation is
    // running.
    fun beginSharing(message: ChatMessage) {
        if (!hasPersistedChatMessageId(message)) return
        val state = currentState()
        if (state.isSharingMessage || state.isCreatingProject) return
        updateState { current ->
            val mediaIds = chatSelectionSourceMessageIds(current.messages, message)
            // An empty group leaves state as it was, so sharing mode is not switched on by this
            // call.
            if (mediaIds.isEmpty()) current
            else {
                current.copy(
                    errorMessage = null,
                    isSharingMode = true,
                    isProjectSelectionMode = false,
                    selectedShareMessageIds = mediaIds.toSet(),
                    shareFileAccess = true,
                )
            }
        }
        // State is read again after the update, so the callback reports the selection actually
        // stored. It fires whenever sharing mode is on afterwards, including when it was already
        // on before this call.
        currentState().takeIf { it.isSharingMode }?.let { startedState ->
            reportShareSelectionSafely {
                onSelectionShown(
                    startedState.selectedShareMessageIds.size,
                    startedState.shareFileAccess,
                )
            }
        }
    }

    // Works in both sharing and project-selection modes, because both keep their selection in
    // selectedShareMessageIds.
    fun toggleShareMessage(message: ChatMessage) {
        val state = currentState()
        if ((!state.isSharingMode && !state.isProjectSelectionMode) || state.isSharingMessage || state.isCreatingProject || !hasPersistedChatMessageId(message)) return
        updateState { current ->
            val mediaIds = chatSelectionSourceMessageIds(current.messages, message)
            val selected = current.selectedShareMessageIds
            // 只有在该消息尚未被勾选时才检查上限
            val selecting = mediaIds.none { it in selected }
            // The cap applies only in sharing mode and only when adding. It counts logical
            // messages (turns), not raw ids, so with 50 turns selected a tap on a new group sets
            // the error and keeps the selection, while tapping a selected group still removes it.
            if (
                current.isSharingMode &&
                selecting &&
                chatSelectedLogicalMessageCount(current.messages, current.selectedShareMessageIds) >= 50
            ) {
                current.copy(errorMessage = "最多选择50条消息")
            } else {
                // Passing null turns off the id-count limit inside toggleChatShareSelection, so
                // the logical-count check above is the only cap applied here.
                val changed = toggleChatShareSelection(
                    current.selectedShareMessageIds,
                    mediaIds,
                    null,
                )
                current.copy(
                    errorMessage = if (changed.limitReached) {
                        "最多选择50条消息"
                    } else {
                        null
                    },
                    selectedShareMessageIds = changed.selectedMessageIds,
                )
            }
        }
    }

    fun setShareFileAccess(enabled: Boolean) {
        val state = currentState()
        if (!state.isSharingMode || state.isSharingMessage) return
        updateState { it.copy(shareFileAccess = enabled) }
    }

    // The cancel report uses the state read before clearing, so it carries the abandoned selection
    // and its logical count. Only an in-flight share blocks cancelling.
    fun cancelSharing() {
        val state = currentState()
        if (state.isSharingMessage) return
        reportShareSelectionSafely {
            onSelectionCancelled(
                state.selectedShareMessageIds.toList(),
                chatSelectedLogicalMessageCount(state.messages, state.selectedShareMessageIds),
                state.shareFileAccess,
            )
        }
        updateState {
            it.copy(
                errorMessage = null,
                isSharingMode = false,
                selectedShareMessageIds = emptySet(),
                shareFileAccess = true,
            )
        }
    }

    // Switches sharing mode off and reuses selectedShareMessageIds for the project selection.
    // shareFileAccess is left unchanged.
    fun beginProjectSelection(message: ChatMessage) {
        if (!hasPersistedChatMessageId(message)) return
        val state = currentState()
        if (state.isCreatingProject || state.isSharingMessage) return
        updateState { current ->
            val mediaIds = chatSelectionSourceMessageIds(current.messages, message)
            if (mediaIds.isEmpty()) current
            else {
                current.copy(
                    errorMessage = null,
                    isSharingMode = false,
                    isProjectSelectionMode = true,
                    selectedShareMessageIds = mediaIds.toSet(),
                )
            }
        }
    }

    // 项目创建进行中不让用户退出选择态。
    fun cancelProjectSelection() {
        val state = currentState()
        if (state.isCreatingProject) return
        updateState {
            it.copy(
                errorMessage = null,
                isProjectSelectionMode = false,
                selectedShareMessageIds = emptySet(),
            )
        }
    }

    // 举报选择是另一套批量入口，进入时会清空分享和项目选择状态。
    fun beginReportSelection(message: ChatMessage) {
        // Starts from an empty report state, so the tapped group is the whole initial selection.
        // If that selection cannot be confirmed, report mode is not entered.
        val state = currentState()
        if (!canReportChatProjectMessage(state.conversation, message) || state.isSharingMessage || state.isCreatingProject) {
            return
        }
        val selection = toggleChatProjectReportSelection(
            ChatProjectReportSelectionState(),
            chatSelectionSourceMessageIds(state.messages, message),
        )
        if (!selection.canConfirm) return
        updateState {
            it.copy(
                errorMessage = null,
                isSharingMode = false,
                isProjectSelectionMode = false,
                selectedShareMessageIds = emptySet(),
                isReportSelectionMode = true,
                selectedReportMessageIds = selection.selectedMessageIds,
            )
        }
    }

    // Unlike the other toggles, this does not check isSharingMessage or isCreatingProject. It
    // relies only on report mode being active and the message being reportable.
    fun toggleReportMessage(message: ChatMessage) {
        val state = currentState()
        if (!state.isReportSelectionMode || !canReportChatProjectMessage(state.conversation, message)) return
        val selection = toggleChatProjectReportSelection(
            ChatProjectReportSelectionState(state.selectedReportMessageIds),
            chatSelectionSourceMessageIds(state.messages, message),
        )
        updateState {
            it.copy(
                errorMessage = if (selection.limitReached) {
                    "最多选择20条消息"
                } else {
                    null
                },
                selectedReportMessageIds = selection.selectedMessageIds,
            )
        }
    }

    fun cancelReportSelection() {
        updateState {
            it.copy(
                errorMessage = null,
                isReportSelectionMode = false,
                selectedReportMessageIds = emptyList(),
            )
        }
    }

    // 返回规范化后的举报消息 ID；不在举报选择态或没有可用 ID 时返回 null。
    fun confirmReportSelection(): List<String>? {
        val state = currentState()
        if (!state.isReportSelectionMode) return null
        val messageIds = normalizeProjectReportMessageIds(
            state.selectedReportMessageIds,
        )
        // When normalization leaves no ids, report mode stays active and the selection is kept.
        if (messageIds.isEmpty()) return null
        updateState {
            it.copy(
                errorMessage = null,
                isReportSelectionMode = false,
                selectedReportMessageIds = emptyList(),
            )
        }
        return messageIds
    }

    // The caller supplies createProject and must invoke its callback with a Result.
    // isCreatingProject stays true until that callback runs, and while it is true exit and
    // re-entry are blocked.
    fun createProjectFromSelectedMessages(
        createProject: (List<String>, (Result<Unit>) -> Unit) -> Unit,
    ) {
        val state = currentState()
        if (!state.isProjectSelectionMode || state.isCreatingProject || state.selectedShareMessageIds.isEmpty()) {
            return
        }
        val messageIds = state.selectedShareMessageIds.toList()
        updateState {
            it.copy(
                errorMessage = null,
                isCreatingProject = true,
            )
        }
        // On success the mode and selection are cleared. On failure the mode is kept and the error
        // text is shown, so the same selection can be tried again. isCreatingProject is cleared
        // last, in both cases.
        createProject(messageIds) { result ->
            if (result.isSuccess) {
                updateState {
                    it.copy(
                        isProjectSelectionMode = false,
                        selectedShareMessageIds = emptySet(),
                    )
                }
            }
            result.exceptionOrNull()?.let { error ->
                updateState {
                    it.copy(
                        errorMessage = error.message ?: "创建项目失败",
                    )
                }
            }
            updateState {
                it.copy(isCreatingProject = false)
            }
        }
    }

    // 先调用仓库生成分享结果；准备失败时保留分享选择态，成功后交给 onShared 处理。
    fun shareSelectedMessages(
        onShared: suspend (ShareMessageResult) -> ChatSystemShareResult,
    ) {
        // All inputs are captured before the coroutine starts, so later selection changes cannot
        // alter what is shared or reported.
        val state = currentState()
        if (!state.isSharingMode || state.isSharingMessage || state.selectedShareMessageIds.isEmpty()) return
        val messageIds = state.selectedShareMessageIds.map(::MessageId)
        val logicalMessageCount = chatSelectedLogicalMessageCount(state.messages, state.selectedShareMessageIds)
        val shareFileAccess = state.shareFileAccess
        val shareTitle = chatMessageShareTitle(state.conversation?.name)
        updateState {
            it.copy(
                errorMessage = null,
                isSharingMessage = true,
            )
        }
        // The catch clears the busy flag when the coroutine is cancelled and then rethrows, so
        // cancellation still propagates to the scope.
        scope.launch {
            try {
                // The block's value becomes result, either a Failed from the prepare step or
                // whatever onShared returns.
                val result = actionDiagnostics.share {
                    val shared = repository.shareMessage(
                        sessionId,
                        messageIds,
                        shareFileAccess,
                        shareTitle,
                        shareQuery,
                    ).getOrElse { error ->
                        if (error is CancellationException) throw error
                        // A repository failure other than cancellation still reports the selection
                        // as finished, with no share id, and ends the block as a Failed whose
                        // source is "prepare".
                        reportShareSelectionSafely {
                            onSelectionFinished(
                                messageIds.map(MessageId::value),
                                logicalMessageCount,
                                shareFileAccess,
                                "",
                            )
                        }
                        return@share ChatSystemShareResult.Failed(error, "prepare")
                    }
                    // The finished report is sent before onShared runs, so it records a prepared
                    // share even if the system share step is later cancelled or fails.
                    reportShareSelectionSafely {
                        onSelectionFinished(
                            messageIds.map(MessageId::value),
                            logicalMessageCount,
                            shareFileAccess,
                            shared.shareId,
                        )
                    }
                    onShared(shared)
                }
                // Every Failed result, whether it comes from the prepare step or from onShared, is
                // passed to the technical reporter before state changes.
                if (result is ChatSystemShareResult.Failed) {
                    technicalReporter.reportFailureSafely(
                        ChatTechnicalOperation.ShareMessages,
                        result.error,
                        result.source,
                    )
                }
                // Success leaves sharing mode and resets selection and file access. Cancelled only
                // clears the busy flag and keeps the selection. Only a prepare failure sets an
                // error message; other failures clear the busy flag silently.
                updateState {
                    when (result) {
                        ChatSystemShareResult.Success -> it.copy(
                            isSharingMessage = false,
                            isSharingMode = false,
                            selectedShareMessageIds = emptySet(),
                            shareFileAccess = true,
                        )
                        ChatSystemShareResult.Cancelled -> it.copy(isSharingMessage = false)
                        is ChatSystemShareResult.Failed -> if (result.source == "prepare") {
                            it.copy(
                                errorMessage = result.error.message ?: "消息分享失败",
                                isSharingMessage = false,
                            )
                        } else {
                            it.copy(isSharingMessage = false)
                        }
                    }
                }
            } catch (cancelled: CancellationException) {
                updateState { it.copy(isSharingMessage = false) }
                throw cancelled
            }
        }
    }

    // Swallows any exception from a report callback so it cannot interrupt the selection flow.
    // CancellationException is rethrown.
    private fun reportShareSelectionSafely(report: () -> Unit) {
        runCatching(report).onFailure { error ->
            if (error is CancellationException) throw error
        }
    }
}

/**
 * Used as the default limit for toggleChatShareSelection and as the denominator in the sharing
 * title.
 */
internal const val ChatShareMessageLimit = 50

internal const val ChatShareCapabilityUnavailableText = "系统分享结果能力未接入"

/**
 * Toggles a whole group at once. Example: selected {a,b} with source [b,c] removes b and c, giving
 * {a}. With limit 3, selected {a,b} and source [c,d], the union has size 4, so the selection is
 * kept and limitReached is true.
 */
internal fun toggleChatShareSelection(
    selectedMessageIds: Set<String>,
    sourceMessageIds: List<String>,
    limit: Int? = ChatShareMessageLimit,
): ChatShareSelectionChange {
    val sourceIds = sourceMessageIds
        .filter { messageId -> messageId.isNotBlank() }
        .toSet()
    // If the source has only blank ids, the selection comes back unchanged and limitReached is
    // false.
    if (sourceIds.isEmpty()) {
        return ChatShareSelectionChange(
            selectedMessageIds = selectedMessageIds,
        )
    }
    // Any overlap counts as deselecting, so a group that is only partly selected is removed
    // entirely.
    if (sourceIds.any { messageId -> messageId in selectedMessageIds }) {
        return ChatShareSelectionChange(
            selectedMessageIds = selectedMessageIds - sourceIds,
        )
    }
    if (limit != null && (selectedMessageIds + sourceIds).size > limit) {
        return ChatShareSelectionChange(
            selectedMessageIds = selectedMessageIds,
            limitReached = true,
        )
    }

    return ChatShareSelectionChange(
        selectedMessageIds = selectedMessageIds + sourceIds,
    )
}

/**
 * Project selection shows a plain count. Sharing shows the count over ChatShareMessageLimit.
 */
fun chatMessageSelectionTitle(
    selectedCount: Int,
    projectSelection: Boolean,
): String = if (projectSelection) {
    "已选择 $selectedCount 条消息"
} else {
    "已选择$selectedCount/$ChatShareMessageLimit"
}

/**
 * Ids that belong to the same turn count as one message. Unknown or turnless ids count once each.
 * Example: a and b in one turn plus unknown id c gives keys turn and message:c, so the result is
 * 2.
 */
internal fun chatSelectedLogicalMessageCount(
    messages: List<ChatMessage>,
    selectedMessageIds: Set<String>,
): Int {
    val messagesById = messages.associateBy { message -> message.id.value }
    return selectedMessageIds.asSequence()
        .map { selectedId ->
            val selectedMessage = messagesById[selectedId]
            selectedMessage?.selectionTurnKey()
                ?: "message:$selectedId"
        }
        .distinct()
        .count()
}

/**
 * With no handler, onUnavailable receives the fixed text and a Failed with source "capability" is
 * returned. Exceptions from the handler become Failed with the default source. Cancellation is
 * rethrown.
 */
suspend fun dispatchChatShareMessage(
    text: String,
    onShareMessage: (suspend (String) -> ChatSystemShareResult)?,
    onUnavailable: (String) -> Unit,
): ChatSystemShareResult {
    if (onShareMessage == null) {
        onUnavailable(ChatShareCapabilityUnavailableText)
        return ChatSystemShareResult.Failed(
            error = IllegalStateException(ChatShareCapabilityUnavailableText),
            source = "capability",
        )
    }
    return try {
        onShareMessage(text)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        ChatSystemShareResult.Failed(error)
    }
}

/**
 * A null or blank name gives the generic title. Otherwise the name is embedded in the title.
 */
internal fun chatMessageShareTitle(agentName: String?): String {
    val displayAgentName = agentName?.takeIf { name ->
        name.isNotBlank()
    } ?: return "好友给你分享了一段消息 - 扣子"
    return "和${displayAgentName}的消息记录 - 扣子"
}

/**
 * Title on the first line and URL on the second.
 */
internal fun chatMessageShareText(result: ShareMessageResult): String =
    "${result.title}\n${result.url}"

internal fun chatSelectionSourceMessageIds(
    messages: List<ChatMessage>,
    selectedMessage: ChatMessage,
): List<String> {
    if (!hasPersistedChatMessageId(selectedMessage)) return emptyList()

    val selectedTurnKey = selectedMessage.selectionTurnKey()
    // With a turn key, the group is every persisted message in the same conversation and turn, in
    // list order, whether or not they are adjacent.
    if (selectedTurnKey != null) {
        return messages
            .filter { message ->
                message.conversationId == selectedMessage.conversationId &&
                    message.selectionTurnKey() == selectedTurnKey &&
                    hasPersistedChatMessageId(message)
            }
            .map { message -> message.id.value }
            .filter { messageId -> messageId.isNotBlank() }
    }

    // Without a turn key, select the adjacent run of messages sharing the same merge type.
    val selectedIndex = messages.indexOfLast { message ->
        message.stableListKey() == selectedMessage.stableListKey()
    }
    // If the message is not in the list, or it has no merge type, only its own id is returned.
    if (selectedIndex < 0) return listOf(selectedMessage.id.value)
    val selectedType = selectedMessage.selectionMergeType() ?: return listOf(selectedMessage.id.value)

    // Extends the range outward while neighbours share the conversation and merge type. Example:
    // types [T, V, V, V, X] with index 2 tapped give the range 1..3.
    var rangeStart = selectedIndex
    while (
        rangeStart > 0 &&
        messages[rangeStart - 1].conversationId == selectedMessage.conversationId &&
        messages[rangeStart - 1].selectionMergeType() == selectedType
    ) {
        rangeStart -= 1
    }
    var rangeEnd = selectedIndex
    while (
        rangeEnd < messages.lastIndex &&
        messages[rangeEnd + 1].conversationId == selectedMessage.conversationId &&
        messages[rangeEnd + 1].selectionMergeType() == selectedType
    ) {
        rangeEnd += 1
    }

    // The range is filtered again, so neighbours without a persisted or non-blank id are dropped.
    return messages
        .subList(rangeStart, rangeEnd + 1)
        .filter { message -> hasPersistedChatMessageId(message) }
        .map { message -> message.id.value }
        .filter { messageId -> messageId.isNotBlank() }
}

/**
 * Needs an execution frame and a non-blank turnId. The key also includes the frame's session id,
 * so equal turn ids from different sessions stay separate.
 */
private fun ChatMessage.selectionTurnKey(): String? {
    val frame = executionFrame ?: return null
    val turnId = frame.turnId?.takeIf { value -> value.isNotBlank() } ?: return null
    return "turn:${frame.sessionId}:$turnId"
}

/**
 * Null when resolveChatVideoProjectContent cannot resolve the content. Such a message then never
 * extends a run.
 */
private fun ChatMessage.selectionMergeType(): ChatVideoProjectMessageType? =
    resolveChatVideoProjectContent(rawContent = rawContent, messageType = messageType)?.type
