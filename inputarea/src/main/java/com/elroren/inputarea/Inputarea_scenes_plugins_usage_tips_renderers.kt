/*
 * Shows the usage tips banner while the plugin state is visible and, when the plugin manages
 * disabled state, sets the input model's disabled flag to that visibility.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

@Composable
fun UsageTipsBannerRenderer(model: InputAreaModel, plugin: UsageTipsInputAreaPlugin) {
    val state by plugin.state.collectAsState()
    val targetVisible = state.visible
    val manageDisabled = plugin.manageDisabledState

    // This sits above the early return, so it still runs when the banner hides and sets disabled
    // back to false.
    LaunchedEffect(targetVisible, manageDisabled) {
        if (plugin.manageDisabledState) {
            model.updateState { current ->
                current.copy(disabled = state.visible)
            }
        }
    }
    if (!state.visible) return
    UsageTipsBanner(state, plugin.onAction)
}
