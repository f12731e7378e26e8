/*
 * Agent loading state: idle, loading, loaded with an agent list, or an error carrying a message.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent

sealed interface ExtensionAgentState {
    data object Idle : ExtensionAgentState

    data object Loading : ExtensionAgentState

    data class Loaded(val agents: List<ExtensionAgent>) : ExtensionAgentState

    data class Error(val message: String) : ExtensionAgentState
}
