/*
 * Records a composable's drawing into a graphics layer and tracks where it sits in the root, so a
 * glass background elsewhere can sample what lies behind it. The remember function builds the
 * shared state with both layers. The source modifier fills the source layer and its position on
 * each draw and layout. The background composable hands that state to the backdrop glass renderer.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot

@Composable
fun rememberCozeBottomNavigationGlassState(): CozeBottomNavigationGlassState {
    val sourceLayer = rememberGraphicsLayer()
    val effectLayer = rememberGraphicsLayer()
    // Keyed on both layers, so the same state survives recomposition and is rebuilt only when a
    // layer instance changes.
    return remember(sourceLayer, effectLayer) {
        CozeBottomNavigationGlassState(
            sourceLayer = sourceLayer,
            effectLayer = effectLayer,
            contentUnderlayEnabled = true,
        )
    }
}

fun Modifier.cozeBottomNavigationGlassSource(
    state: CozeBottomNavigationGlassState,
    enabled: Boolean,
): Modifier {
    // A state without a source layer, or a disabled source, returns the modifier untouched, so
    // nothing is recorded or positioned.
    val sourceLayer = state.sourceLayer ?: return this
    if (!enabled) return this
    return onGloballyPositioned { coordinates ->
        state.sourcePosition = coordinates.positionInRoot()
    }.drawWithContent {
        // Record the content into the source layer so the glass background can sample it.
        sourceLayer.record {
            this@drawWithContent.drawContent()
        }
        // Recording only captures the content, so the layer must be drawn here or the content
        // would vanish from screen.
        drawLayer(sourceLayer)
    }
}

@Composable
fun CozeBottomNavigationGlassBackground(
    state: CozeBottomNavigationGlassState,
    modifier: Modifier = Modifier,
) {
    CozeBottomNavigationBackdropGlassBackground(state, modifier, 0.6f)
}
