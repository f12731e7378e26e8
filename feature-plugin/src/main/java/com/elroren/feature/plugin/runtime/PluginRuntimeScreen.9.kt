package com.elroren.feature.plugin.runtime

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.web.presentation.WebContainerPageMotion

private val PluginPanelFloatingWidth = 104.dp

private val PluginPanelFloatingHeight = 180.dp

private val PluginPanelFloatingTop = 200.dp

// Moves and scales the page toward the floating plugin panel as progress goes from 0 to 1.
private fun WebContainerPageMotion.withPluginRuntimeMinimizeMotion(
    progress: () -> Float,
    widthPx: Float,
    heightPx: Float,
    density: Density,
): WebContainerPageMotion {
    // A zero or negative size would make scale divide by zero, so the motion is left unchanged.
    if (widthPx <= 0f || heightPx <= 0f) {
        return this
    }
    val targetWidth = with(density) { PluginPanelFloatingWidth.toPx() }
    val targetHeight = with(density) { PluginPanelFloatingHeight.toPx() }
    val floatingTop = with(density) { PluginPanelFloatingTop.toPx() }
    // Capped at 1 so a page narrower than the panel never grows.
    val scale = (targetWidth / widthPx).coerceIn(0f, 1f)
    // Page-space height that shrinks to targetHeight at this scale, centered vertically; the
    // 0.0001 floor avoids dividing by zero when scale is 0. With density 1, width 416 and height
    // 900: scale 0.25, band 720, centeredTop 90.
    val centeredTop = ((heightPx - targetHeight / scale.coerceAtLeast(0.0001f)) / 2f)
        .coerceAtLeast(0f)
    val shiftX = (widthPx - targetWidth).coerceAtLeast(0f)
    // Offsets the scaled band top to floatingTop: 200 - 90 * 0.25 = 177.5 in the example above.
    val shiftY = floatingTop - centeredTop * scale
    return copy(
        translationX = {
            translationX() + shiftX * progress().coerceIn(0f, 1f)
        },
        translationY = {
            translationY() + shiftY * progress().coerceIn(0f, 1f)
        },
        scaleX = {
            val progressValue = progress().coerceIn(0f, 1f)
            scaleX() * ((scale - 1f) * progressValue + 1f)
        },
        scaleY = {
            val progressValue = progress().coerceIn(0f, 1f)
            scaleY() * ((scale - 1f) * progressValue + 1f)
        },
    )
}

// Applies the child's motion inside this motion's coordinate space.
internal fun WebContainerPageMotion.withChildMotion(
    child: WebContainerPageMotion,
): WebContainerPageMotion = copy(
    translationX = { translationX() + child.translationX() * scaleX() },
    translationY = { translationY() + child.translationY() * scaleY() },
    scaleX = { scaleX() * child.scaleX() },
    scaleY = { scaleY() * child.scaleY() },
    alpha = { alpha() * child.alpha() },
    visible = { visible() && child.visible() },
    contentVisible = { contentVisible() && child.contentVisible() },
)

@Composable
private fun PluginRuntimeStatus(
    text: String,
) {
    BasicText(
        text = text,
        style = CozeTokens.Typography.sm14.copy(color = CozeTheme.colorScheme.text1),
    )
}
