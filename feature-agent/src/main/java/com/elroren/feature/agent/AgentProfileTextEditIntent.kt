/*
 * User input for the editor: text edits, focus changes and back presses, all turned into
 * transitions by the reducer.
 */
package com.elroren.feature.agent

sealed interface AgentProfileTextEditIntent {
    data class ValueChanged(val value: String) : AgentProfileTextEditIntent

    data class FocusChanged(val focused: Boolean) : AgentProfileTextEditIntent

    data object BackRequested : AgentProfileTextEditIntent
}
