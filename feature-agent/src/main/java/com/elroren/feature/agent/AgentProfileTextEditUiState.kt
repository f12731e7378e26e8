/*
 * Editor state: current text, last saved text, plus editing, focus, saving and back-pending flags.
 */
package com.elroren.feature.agent

data class AgentProfileTextEditUiState(
    val value: String,
    val savedValue: String,
    val editable: Boolean,
    val focused: Boolean = false,
    val saving: Boolean = false,
    val backPending: Boolean = false,
)
