/*
 * Closes the reaction panel on a pointer-down outside both the input area's registered frame and
 * the panel bounds, through a platform observer whose callback launches the close in a coroutine.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.launch

@Composable
fun CloseReactionPanelOnOutsidePointerDown(
    model: InputAreaModel,
    enabled: Boolean,
    panelBounds: Rect,
) {
    val scope = rememberCoroutineScope()
    val ignoredBounds = listOf(
        InputAreaPointerBoundsRegistry.frame(model),
        panelBounds,
    )
    // Remembered per model and scope so the observer gets a stable callback across recompositions;
    // the Long argument is unused.
    val onOutsidePointerDown = remember(model, scope) {
        { _: Long ->
            scope.launch { closeReactionPanel(model) }
            Unit
        }
    }

    PlatformOutsidePointerObserver(
        enabled = enabled,
        ignoredBounds = ignoredBounds,
        onOutsidePointerDown = onOutsidePointerDown,
    )
}

suspend fun closeReactionPanel(model: InputAreaModel): Boolean {
    // Returns false without dispatching unless the reaction panel is the active one.
    if (model.state.value.ui.activePanelId != "reaction.panel") return false
    model.dispatch(InputAreaAction.PanelClose)
    return true
}
