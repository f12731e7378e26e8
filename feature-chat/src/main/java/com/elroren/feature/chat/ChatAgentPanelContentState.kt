/*
 * Lists what the agent panel content can show: an open placeholder, loading, or an error.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.internal.StabilityInferred

sealed interface ChatAgentPanelContentState {
    @StabilityInferred(parameters = 1)
    data object OpenPlaceholder : ChatAgentPanelContentState

    @StabilityInferred(parameters = 1)
    data object Loading : ChatAgentPanelContentState

    /**
     * The only state that carries data, a message string.
     */
    @StabilityInferred(parameters = 1)
    data class Error(
        val message: String,
    ) : ChatAgentPanelContentState
}
