/*
 * Holds the chosen report message ids; confirming needs at least one.
 */
package com.elroren.feature.chat

internal data class ChatProjectReportSelectionState(
    val selectedMessageIds: List<String> = emptyList(),
    val limitReached: Boolean = false,
) {
    val canConfirm: Boolean
        get() = selectedMessageIds.isNotEmpty()
}
