/*
 * Adapts a ChatUiState flow into a function that applies transforms through the flow.
 */
package com.elroren.feature.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

private class InputBindingCoordinatorUpdater(
    private val flow: MutableStateFlow<ChatUiState>,
) : ((ChatUiState) -> ChatUiState) -> Unit {
    override fun invoke(transform: (ChatUiState) -> ChatUiState) {
        // update can rerun the transform on concurrent writes, so transforms should have no side
        // effects.
        flow.update(transform)
    }
}
