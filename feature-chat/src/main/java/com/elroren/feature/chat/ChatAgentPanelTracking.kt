/*
 * Wraps agent-panel session state changes with analytics. Each ChatViewModel extension first
 * computes the next ChatAgentPanelSessionState through a state helper, then fires the matching
 * tracking call, and returns the new state. Nothing here stores that state, so callers pass the
 * current one in and must keep the returned one. The property builders return flat string maps for
 * entry-list exposure, entry clicks and panel closes. They share the source, result and
 * close-reason mappings and the panel-count buckets at the end.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary

fun ChatViewModel.openAgentPanelAndTrack(
    current: ChatAgentPanelSessionState,
    entry: ChatHeaderPanelEntry,
    conversation: ConversationSummary?,
    source: ChatAgentPanelEntrySource,
    contextOwner: ChatAgentPanelOpenContextOwner? = null,
    taskId: String? = null,
    activationPayload: SimpleJsonValue? = null,
    recoverySnapshot: ChatAgentPanelRecoverySnapshot? = null,
    onRejected: (String) -> Unit = {},
    onRecentPanelIdsChanged: (List<String>) -> Unit = {},
    onOpened: (ChatHeaderPanelEntry, ConversationSummary?) -> Unit,
): ChatAgentPanelSessionState {
    // The open attempt is resolved before tracking so the click event can record whether it opened
    // or was rejected.
    val result = chatAgentPanelOpenSessionResult(
        current = current,
        entry = entry,
        conversation = conversation,
        source = source,
        contextOwner = contextOwner,
        taskId = taskId,
        activationPayload = activationPayload,
        recoverySnapshot = recoverySnapshot,
    )
    // activePanelId comes from the state before the open, so is_active says whether the clicked
    // panel was already the active one. The click is tracked on both outcomes.
    trackAgentPanelEntryClick(
        entry = entry,
        source = source,
        activePanelId = current.activePanelId,
        result = if (result.opened) {
            ChatAgentPanelEntryClickResult.Opened
        } else {
            ChatAgentPanelEntryClickResult.Rejected
        },
    )
    if (result.opened) {
        onOpened(entry, conversation)
        // Both the old and the new state are passed so the helper can compare their recent panel
        // ids. This runs only after a successful open.
        chatAgentPanelPersistRecentIdsIfChanged(
            previous = current,
            next = result.state,
            onRecentPanelIdsChanged = onRecentPanelIdsChanged,
        )
    } else {
        // A rejection without a notice gives no callback, so the caller sees nothing.
        result.notice?.let(onRejected)
    }
    return result.state
}

fun ChatViewModel.updateAgentPanelSelectionAndTrack(
    current: ChatAgentPanelSessionState,
    selection: ChatAgentPanelSelection?,
    closeReason: ChatAgentPanelCloseReason?,
): ChatAgentPanelSessionState {
    // A close is tracked only when an existing selection is being cleared and a reason is given.
    // Switching to another panel, or clearing without a reason, fires no close event. The event
    // describes current.selection, the panel being closed.
    if (current.selection != null && selection == null && closeReason != null) {
        trackAgentPanelClose(
            selection = current.selection,
            reason = closeReason,
        )
    }
    // Restore is skipped only for ConversationChanged. A null reason still restores.
    return chatAgentPanelUpdateSelection(
        current = current,
        selection = selection,
        restoreOnClose = closeReason != ChatAgentPanelCloseReason.ConversationChanged,
    )
}

fun ChatViewModel.setAgentPanelTopBarMoreOpen(
    current: ChatAgentPanelSessionState,
    open: Boolean,
    panelCount: Int,
): ChatAgentPanelSessionState {
    return setAgentPanelEntryListOpenAndTrack(
        current = current,
        source = ChatAgentPanelEntrySource.TopBarMore,
        open = open,
        panelCount = panelCount,
    )
}

fun ChatViewModel.setAgentPanelQuickListOpen(
    current: ChatAgentPanelSessionState,
    open: Boolean,
    panelCount: Int,
): ChatAgentPanelSessionState {
    return setAgentPanelEntryListOpenAndTrack(
        current = current,
        source = ChatAgentPanelEntrySource.EdgeSwipe,
        open = open,
        panelCount = panelCount,
    )
}

/**
 * Shared by the top-bar menu (TopBarMore) and the edge-swipe quick list (EdgeSwipe); they differ
 * only in the source they record.
 */
private fun ChatViewModel.setAgentPanelEntryListOpenAndTrack(
    current: ChatAgentPanelSessionState,
    source: ChatAgentPanelEntrySource,
    open: Boolean,
    panelCount: Int,
): ChatAgentPanelSessionState {
    // Refresh and exposure run only when the list is opened from a source it is not already open
    // from, so reopening from the same source is not counted twice. Closing is never tracked.
    if (open && current.entryListSource != source) {
        refreshAgentPanelRegistry()
        trackAgentPanelEntryListExposure(
            source = source,
            panelCount = panelCount,
        )
    }
    return chatAgentPanelSetEntryListOpen(
        current = current,
        source = source,
        open = open,
    )
}

fun chatAgentPanelEntryListExposureProperties(
    conversation: ConversationSummary?,
    source: ChatAgentPanelEntrySource,
    panelCount: Int,
): Map<String, String> = chatInteractionProperties(
    action = "show",
    component = ChatAgentPanelEntryListComponent,
    conversation = conversation,
    extra = mapOf(
        "source" to source.entryListTrackingSource(),
        "panel_count_bucket" to panelCount.panelCountBucket(),
    ),
)

fun chatAgentPanelEntryClickProperties(
    conversation: ConversationSummary?,
    entry: ChatHeaderPanelEntry,
    source: ChatAgentPanelEntrySource,
    activePanelId: String?,
    result: ChatAgentPanelEntryClickResult,
): Map<String, String> = chatInteractionProperties(
    action = "click",
    component = ChatAgentPanelEntryListComponent,
    conversation = conversation,
    extra = mapOf(
        "panel_id" to entry.id,
        "plugin_id" to entry.pluginId.orEmpty(),
        "source" to source.entryListTrackingSource(),
        "is_active" to (entry.id == activePanelId).toString(),
        "result" to result.trackingValue(),
    ),
)

fun chatAgentPanelCloseProperties(
    conversation: ConversationSummary?,
    selection: ChatAgentPanelSelection,
    reason: ChatAgentPanelCloseReason,
): Map<String, String> = chatInteractionProperties(
    action = "close",
    component = ChatAgentPanelContainerComponent,
    conversation = conversation,
    extra = chatAgentPanelCloseExtra(
        selection = selection,
        reason = reason,
    ),
)

private fun ChatViewModel.trackAgentPanelClose(
    selection: ChatAgentPanelSelection,
    reason: ChatAgentPanelCloseReason,
) {
    trackInteraction(
        action = "close",
        component = ChatAgentPanelContainerComponent,
        extra = chatAgentPanelCloseExtra(
            selection = selection,
            reason = reason,
        ),
    )
}

/**
 * Used by both the close event and chatAgentPanelCloseProperties, so the two always carry the same
 * keys.
 */
private fun chatAgentPanelCloseExtra(
    selection: ChatAgentPanelSelection,
    reason: ChatAgentPanelCloseReason,
): Map<String, String> = mapOf(
    "panel_id" to selection.entry.id,
    "source" to selection.source.entryListTrackingSource(),
    "error_code" to reason.errorCode(),
)

/**
 * These when blocks are exhaustive, so adding an enum entry fails to compile until it gets a
 * tracking value here.
 */
private fun ChatAgentPanelEntrySource.entryListTrackingSource(): String {
    return when (this) {
        ChatAgentPanelEntrySource.TopBarMore -> "topbar_more"
        ChatAgentPanelEntrySource.EdgeSwipe -> "edge_swipe"
        ChatAgentPanelEntrySource.A2uiCard -> "a2ui_card"
        ChatAgentPanelEntrySource.Hook -> "hook"
    }
}

private fun ChatAgentPanelEntryClickResult.trackingValue(): String {
    return when (this) {
        ChatAgentPanelEntryClickResult.Opened -> "opened"
        ChatAgentPanelEntryClickResult.Rejected -> "rejected"
    }
}

private fun ChatAgentPanelCloseReason.errorCode(): String {
    return when (this) {
        // A manual close is not an error, so it reports "none".
        ChatAgentPanelCloseReason.Manual -> "none"
        ChatAgentPanelCloseReason.RegistryUnavailable -> "registry_unavailable"
        ChatAgentPanelCloseReason.PermissionDenied -> "permission_denied"
        ChatAgentPanelCloseReason.UnsupportedClient -> "unsupported_client"
        ChatAgentPanelCloseReason.NotInstalled -> "not_installed"
        ChatAgentPanelCloseReason.ConversationChanged -> "conversation_changed"
    }
}

/**
 * Buckets the count to keep the values coarse. For example, 0 or less gives "none", 4 gives "2_5",
 * 10 gives "6_10" and 11 gives "10_plus".
 */
private fun Int.panelCountBucket(): String {
    return when {
        this <= 0 -> "none"
        this == 1 -> "1"
        this in 2..5 -> "2_5"
        this in 6..10 -> "6_10"
        else -> "10_plus"
    }
}

private const val ChatAgentPanelEntryListComponent = "panel_entry_list"
private const val ChatAgentPanelContainerComponent = "agent_panel_container"
private const val ChatAgentPanelCloseAction = "close"
