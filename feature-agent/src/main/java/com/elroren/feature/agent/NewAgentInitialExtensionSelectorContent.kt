/*
 * Composable function object that draws the initial extension selector card. A click opens the
 * extension panel and starts a load only while the extension state is not yet loaded.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable

private class NewAgentInitialExtensionSelectorContent(
    private val extensionState: NewAgentInitialExtensionState,
    private val onExtensionPanelVisibleChange: (Boolean) -> Unit,
    private val extensionStore: NewAgentInitialExtensionStore
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        InitialExtensionSelectorCard(
            state = extensionState,
            onClick = {
                onExtensionPanelVisibleChange(true)
                if (!extensionState.loaded) {
                    // Once the state reports loaded, later clicks only reopen the panel and
                    // dispatch no new Load.
                    extensionStore.dispatch(NewAgentInitialExtensionIntent.Load)
                }
            }
        )
    }
}
