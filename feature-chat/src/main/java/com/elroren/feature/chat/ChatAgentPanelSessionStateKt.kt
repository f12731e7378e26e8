/*
 * Pure functions turn one immutable ChatAgentPanelSessionState into the next. They open a panel,
 * change or clear the selection, toggle the entry lists, and keep a deduplicated,
 * most-recent-first list of panel ids capped at ChatAgentPanelRecentPanelLimit.
 * chatAgentPanelOpenSessionResult is the core open path: the State variant returns only its state,
 * and the AndNotify variant also calls onOpened, but only when the open succeeded. Every open
 * attempt, successful or not, closes any open entry list. A recovery snapshot is kept while a
 * panel stays selected and moves to pendingRestoreSnapshot on close, where it stays until
 * chatAgentPanelConsumeRestoreSnapshot clears it.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary

const val ChatAgentPanelRecentPanelLimit = 10

/**
 * Passes the state's active panel id and recent ids to chatHeaderPresentation, so the header
 * reflects the current session.
 */
fun chatAgentPanelHeaderPresentation(
    uiState: ChatUiState,
    projectBriefRouteAvailable: Boolean,
    state: ChatAgentPanelSessionState,
    workspaceName: String = ""
): ChatHeaderPresentation =
    chatHeaderPresentation(
        uiState,
        projectBriefRouteAvailable,
        state.activePanelId,
        state.recentPanelIds,
        workspaceName
    )

fun chatAgentPanelOpenSessionResult(
    current: ChatAgentPanelSessionState,
    entry: ChatHeaderPanelEntry,
    conversation: ConversationSummary?,
    source: ChatAgentPanelEntrySource,
    contextOwner: ChatAgentPanelOpenContextOwner? = null,
    taskId: String? = null,
    activationPayload: SimpleJsonValue? = null,
    recoverySnapshot: ChatAgentPanelRecoverySnapshot? = null
): ChatAgentPanelOpenSessionResult {
    // A disabled entry is rejected with a notice chosen by its unavailable reason. The selection
    // is left unchanged, but the entry list is still closed.
    if (!entry.enabled) {
        return ChatAgentPanelOpenSessionResult(
            current.copy(entryListSource = null),
            false,
            chatAgentPanelOpenRejectedNotice(entry)
        )
    }
    // A null selection from chatAgentPanelOpenSelection means the panel cannot be opened in this
    // context, so the caller gets a missing-context notice instead.
    val selection = chatAgentPanelOpenSelection(
        current.selection,
        entry,
        conversation,
        source,
        contextOwner,
        taskId,
        activationPayload
    ) ?: return ChatAgentPanelOpenSessionResult(
        current.copy(entryListSource = null),
        false,
        chatAgentPanelOpenMissingContextNotice(entry)
    )
    // On success the opened id moves to the front of the recents. An existing recovery snapshot
    // wins over the one passed in, and any pending restore is dropped because a panel is open
    // again.
    return ChatAgentPanelOpenSessionResult(
        current.copy(
            selection = selection,
            recentPanelIds = chatAgentPanelRecentPanelIds(selection.entry.id, current.recentPanelIds),
            entryListSource = null,
            recoverySnapshot = current.recoverySnapshot ?: recoverySnapshot,
            pendingRestoreSnapshot = null
        ),
        true
    )
}

fun chatAgentPanelOpenSessionState(
    current: ChatAgentPanelSessionState,
    entry: ChatHeaderPanelEntry,
    conversation: ConversationSummary?,
    source: ChatAgentPanelEntrySource,
    contextOwner: ChatAgentPanelOpenContextOwner? = null,
    taskId: String? = null,
    activationPayload: SimpleJsonValue? = null,
    recoverySnapshot: ChatAgentPanelRecoverySnapshot? = null
): ChatAgentPanelSessionState {
    return chatAgentPanelOpenSessionResult(
        current = current,
        entry = entry,
        conversation = conversation,
        source = source,
        contextOwner = contextOwner,
        taskId = taskId,
        activationPayload = activationPayload,
        recoverySnapshot = recoverySnapshot
    ).state
}

fun chatAgentPanelOpenSessionAndNotify(
    current: ChatAgentPanelSessionState,
    entry: ChatHeaderPanelEntry,
    conversation: ConversationSummary?,
    source: ChatAgentPanelEntrySource,
    contextOwner: ChatAgentPanelOpenContextOwner? = null,
    taskId: String? = null,
    activationPayload: SimpleJsonValue? = null,
    recoverySnapshot: ChatAgentPanelRecoverySnapshot? = null,
    onOpened: (
        entry: ChatHeaderPanelEntry,
        conversation: ConversationSummary?
    ) -> Unit
): ChatAgentPanelSessionState {
    val result = chatAgentPanelOpenSessionResult(
        current = current,
        entry = entry,
        conversation = conversation,
        source = source,
        contextOwner = contextOwner,
        taskId = taskId,
        activationPayload = activationPayload,
        recoverySnapshot = recoverySnapshot
    )
    if (result.opened) {
        onOpened(entry, conversation)
    }
    return result.state
}

fun chatAgentPanelUpdateSelection(
    current: ChatAgentPanelSessionState,
    selection: ChatAgentPanelSelection?,
    restoreOnClose: Boolean = true
): ChatAgentPanelSessionState {
    // Restore is armed only on a real close, meaning a selection existed and the new one is null.
    // For example, going from A to null with restoreOnClose moves the recovery snapshot into
    // pending. Switching panels keeps the snapshot, while closing with restoreOnClose false
    // discards it and leaves pending unchanged.
    val shouldRestore = restoreOnClose && current.selection != null && selection == null
    return current.copy(
        selection = selection,
        recoverySnapshot = if (selection == null) null else current.recoverySnapshot,
        pendingRestoreSnapshot = if (shouldRestore) current.recoverySnapshot else current.pendingRestoreSnapshot
    )
}

fun chatAgentPanelConsumeRestoreSnapshot(
    current: ChatAgentPanelSessionState
): ChatAgentPanelSessionState = current.copy(pendingRestoreSnapshot = null)

fun chatAgentPanelSetEntryListOpen(
    current: ChatAgentPanelSessionState,
    source: ChatAgentPanelEntrySource,
    open: Boolean
): ChatAgentPanelSessionState = when {
    // Only one entry list can be open, so opening one replaces any other source.
    open -> current.copy(entryListSource = source)
    // Closing clears the list only when the given source is the one that is open. For example,
    // closing TopBarMore while EdgeSwipe is open changes nothing.
    current.entryListSource == source -> current.copy(entryListSource = null)
    else -> current
}

fun chatAgentPanelSetTopBarMoreOpen(
    current: ChatAgentPanelSessionState,
    open: Boolean
): ChatAgentPanelSessionState =
    chatAgentPanelSetEntryListOpen(current, ChatAgentPanelEntrySource.TopBarMore, open)

fun chatAgentPanelSetQuickListOpen(
    current: ChatAgentPanelSessionState,
    open: Boolean
): ChatAgentPanelSessionState =
    chatAgentPanelSetEntryListOpen(current, ChatAgentPanelEntrySource.EdgeSwipe, open)

fun chatAgentPanelCloseEntryLists(
    current: ChatAgentPanelSessionState
): ChatAgentPanelSessionState = current.copy(entryListSource = null)

private fun chatAgentPanelRecentPanelIds(
    activePanelId: String?,
    current: List<String>
): List<String> {
    // A null or blank id leaves the recents untouched. Otherwise the id moves to the front, e.g.
    // "b" with ["a","b","c"] gives ["b","a","c"].
    val id = activePanelId?.trim()?.takeIf { it.isNotBlank() } ?: return current
    return chatAgentPanelNormalizeRecentPanelIds(listOf(id) + current.filterNot { it == id })
}

fun chatAgentPanelNormalizeRecentPanelIds(
    panelIds: List<String>,
    limit: Int = ChatAgentPanelRecentPanelLimit
): List<String> {
    // A zero or negative limit yields an empty list.
    if (limit <= 0) return emptyList()
    val deduped = mutableListOf<String>()
    panelIds.forEach { panelId ->
        val normalized = panelId.trim().takeIf { it.isNotBlank() } ?: return@forEach
        if (normalized !in deduped) {
            deduped += normalized
        }
        // Stops scanning as soon as the limit is reached, so any later ids are ignored.
        if (deduped.size >= limit) return deduped
    }
    return deduped
}

fun chatAgentPanelStateWithRecentPanelIds(
    current: ChatAgentPanelSessionState,
    recentPanelIds: List<String>
): ChatAgentPanelSessionState =
    current.copy(recentPanelIds = chatAgentPanelNormalizeRecentPanelIds(recentPanelIds))

private fun chatAgentPanelOpenMissingContextNotice(entry: ChatHeaderPanelEntry): String {
    // Both notices quote a non-blank trimmed title in corner brackets and otherwise fall back to a
    // fixed generic panel label.
    val title = entry.title.trim().takeIf { it.isNotBlank() }?.let { "「$it」" } ?: "当前 Panel"
    return "$title 暂时无法打开，请稍后重试"
}

private fun chatAgentPanelOpenRejectedNotice(entry: ChatHeaderPanelEntry): String {
    val title = entry.title.trim().takeIf { it.isNotBlank() }?.let { "「$it」" } ?: "当前 Panel"
    // The three known unavailable reasons each get specific wording. Any other value gets the
    // generic retry message.
    return when (entry.unavailableReason) {
        ChatAgentPanelUnavailableReason.PermissionDenied -> "暂无权限使用$title"
        ChatAgentPanelUnavailableReason.UnsupportedClient -> "当前版本暂不支持$title"
        ChatAgentPanelUnavailableReason.NotInstalled -> "$title 未安装"
        else -> "$title 暂不可用，请稍后重试"
    }
}
