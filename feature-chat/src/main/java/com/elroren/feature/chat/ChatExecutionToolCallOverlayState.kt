/*
 * Tracks which execution turn and action group the tool-call overlay shows, kept in Compose state
 * so readers recompose when they change. open and close set or clear both values together, and
 * update swaps in a newer copy of the same turn, matched by stableId. While an image preview
 * covers the overlay, the selection is parked in plain fields, and restoreAfterImagePreview puts
 * it back. Opening or closing drops any parked selection.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.mutableStateOf

class ChatExecutionToolCallOverlayState {
    private val turnState = mutableStateOf<ChatExecutionProjectionItem.Turn?>(null)
    private val actionGroupIdState = mutableStateOf<String?>(null)
    /**
     * These plain fields are read only by update and restoreAfterImagePreview, never by the UI.
     */
    private var suspendedTurn: ChatExecutionProjectionItem.Turn? = null
    private var suspendedActionGroupId: String? = null

    val turn: ChatExecutionProjectionItem.Turn?
        get() = turnState.value

    val actionGroupId: String?
        get() = actionGroupIdState.value

    val isOpen: Boolean
        get() = turn != null

    fun open(
        turn: ChatExecutionProjectionItem.Turn,
        actionGroupId: String,
    ) {
        clearSuspended()
        turnState.value = turn
        actionGroupIdState.value = actionGroupId
    }

    fun update(turn: ChatExecutionProjectionItem.Turn) {
        if (turnState.value?.stableId == turn.stableId) {
            turnState.value = turn
        }
        // A parked turn is refreshed too, so restoring after the preview shows the latest copy
        // instead of a stale one.
        if (suspendedTurn?.stableId == turn.stableId) {
            suspendedTurn = turn
        }
    }

    fun close() {
        turnState.value = null
        actionGroupIdState.value = null
        clearSuspended()
    }

    fun suspendForImagePreview() {
        // With nothing open, this returns early and any earlier parked selection stays as it was.
        val currentTurn = turnState.value ?: return
        suspendedTurn = currentTurn
        suspendedActionGroupId = actionGroupIdState.value
        turnState.value = null
        actionGroupIdState.value = null
    }

    fun restoreAfterImagePreview() {
        val restoredTurn = suspendedTurn ?: return
        turnState.value = restoredTurn
        actionGroupIdState.value = suspendedActionGroupId
        clearSuspended()
    }

    private fun clearSuspended() {
        suspendedTurn = null
        suspendedActionGroupId = null
    }
}
