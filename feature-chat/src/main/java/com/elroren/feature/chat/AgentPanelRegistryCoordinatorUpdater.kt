/*
 * Adapts a ChatUiState flow into a function that applies transforms through the flow.
 */
package com.elroren.feature.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

private class AgentPanelRegistryCoordinatorUpdater(
    private val flow: MutableStateFlow<ChatUiState>,
) : ((ChatUiState) -> ChatUiState) -> Unit {
    override fun invoke(transform: (ChatUiState) -> ChatUiState) {
        // update may call the transform more than once under contention, so keep it pure.
        flow.update(transform)
    }
}
