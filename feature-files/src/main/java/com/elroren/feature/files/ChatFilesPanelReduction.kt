/*
 * Pairs the reducer's new state with effects to run, none by default.
 */
package com.elroren.feature.files

internal data class ChatFilesPanelReduction(
    val state: ChatFilesPanelUiState,
    val effects: List<ChatFilesPanelEffect> = emptyList(),
)
