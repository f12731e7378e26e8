/*
 * Models the direct-agent lookup as idle, loading, loaded or failed; a loaded result may hold a
 * null agent.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent

sealed interface ExtensionDirectAgentState {
    data object Idle : ExtensionDirectAgentState

    data object Loading : ExtensionDirectAgentState

    data class Loaded(
        val soleAgent: ExtensionAgent?,
    ) : ExtensionDirectAgentState

    data class Error(
        val message: String,
    ) : ExtensionDirectAgentState
}
