/*
 * Draws the translucent "glass" surface behind the bottom navigation bar, either as a blurred copy
 * of the content behind it or as a plain tint. The composable stores the bar's root position and
 * size into the shared CozeBottomNavigationGlassState during layout. At draw time,
 * drawCozeBottomNavigationBackdrop reads that state to record the source layer, shifted and
 * blurred, into the effect layer. The tint is then drawn on top. Without an effect layer, the
 * plain translucent fallback is used instead.
 */
package com.elroren.launcher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme

/**
 * Default tint alpha used by the surface-colour helpers and both background composables below.
 */
const val CozeBottomNavigationGlassSurfaceAlpha = 0.4f
const val CozeBottomNavigationAndroidGlassSurfaceAlpha = 0.6f
const val CozeBottomNavigationIosGlassSurfaceAlpha = 0.6f
val CozeBottomNavigationIconSize = 22.dp
val CozeBottomNavigationMaxWidth = 430.dp
/**
 * Used in place of the theme's flow colour whenever the theme is dark.
 */
private val CozeBottomNavigationDarkFlowColor = Color(0xFF4F4D4C)

fun DrawScope.drawCozeBottomNavigationBackdrop(
    state: CozeBottomNavigationGlassState,
    drawBackdropContent: DrawScope.() -> Unit,
) {
    // Returns without drawing if there is no effect layer or the measured size is not positive in
    // both dimensions.
    val layer = state.effectLayer ?: return
    val effectSize = state.effectSize
    val width = effectSize.width
    val height = effectSize.height
    if (width <= 0 || height <= 0) return

    // For example, a bar at root (0, 700) over a source at (0, 0) gives offset (0, 700), so source
    // row 700 is drawn at the layer's row 0.
    val offset = state.effectPosition - state.sourcePosition
    layer.record(effectSize) {
        drawRect(color = state.backdropBaseColor)
        // Shift the source content so the part behind the bar lands at the layer's origin.
        val offsetX = -offset.x.toDouble()
        val offsetY = -offset.y.toDouble()
        drawContext.transform.translate(left = offsetX.toFloat(), top = offsetY.toFloat())
        try {
            drawBackdropContent()
        } finally {
            // Undoes the translation even if the content throws, so drawing after this block is
            // not shifted.
            drawContext.transform.translate(left = (-offsetX).toFloat(), top = (-offsetY).toFloat())
        }
    }
    // Blurs 24dp in both directions, and clamping at the edges keeps the blur from fading to
    // transparent at the layer's borders.
    layer.renderEffect = BlurEffect(
        24.dp.toPx(),
        24.dp.toPx(),
        TileMode.Clamp,
    )
    layer.colorFilter = state.saturationFilter
    // A corner radius of half the height gives a pill shape, and clip keeps the blurred pixels
    // inside it.
    layer.setRoundRectOutline(
        size = Size(width.toFloat(), height.toFloat()),
        topLeft = Offset.Zero,
        cornerRadius = height / 2f,
    )
    layer.clip = true
    drawLayer(layer)
}

@Composable
fun CozeBottomNavigationBackdropGlassBackground(
    state: CozeBottomNavigationGlassState,
    modifier: Modifier = Modifier,
    alpha: Float = CozeBottomNavigationGlassSurfaceAlpha,
) {
    // Falls back to the tint-only background when no effect layer is available.
    if (state.effectLayer == null) {
        CozeBottomNavigationTranslucentBackground(modifier = modifier, alpha = alpha)
        return
    }
    state.backdropBaseColor = CozeTheme.colorScheme.bg2
    val sheetBackgroundColor = cozeBottomNavigationGlassSurfaceColor(
        flowColor = cozeBottomNavigationGlassFlowColor(),
        alpha = alpha,
    )
    Box(
        modifier = modifier
            .fillMaxSize()
            .onGloballyPositioned { coordinates ->
                state.effectPosition = coordinates.positionInRoot()
                // Position and size are captured during layout so the draw pass below can use
                // them.
                state.effectSize = coordinates.size
            }
            .drawWithContent {
                // The backdrop is drawn before drawContent, and drawContent includes the later
                // background modifier, so the tint covers the blur; with no source layer only the
                // tint is drawn.
                state.sourceLayer?.let { sourceLayer ->
                    drawCozeBottomNavigationBackdrop(state) {
                        drawLayer(sourceLayer)
                    }
                }
                drawContent()
            }
            .background(sheetBackgroundColor)
    )
}

@Composable
fun CozeBottomNavigationTranslucentBackground(
    modifier: Modifier = Modifier,
    alpha: Float = CozeBottomNavigationGlassSurfaceAlpha,
) {
    val sheetBackgroundColor = cozeBottomNavigationGlassSurfaceColor(
        flowColor = cozeBottomNavigationGlassFlowColor(),
        alpha = alpha,
    )
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(sheetBackgroundColor),
    )
}

@Composable
fun cozeBottomNavigationGlassFlowColor(): Color {
    val theme = CozeTheme
    return cozeBottomNavigationGlassFlowColor(
        isDark = theme.isDark,
        lightColor = theme.colorScheme.bgFlow,
    )
}

fun cozeBottomNavigationGlassFlowColor(
    isDark: Boolean,
    lightColor: Color,
): Color {
    // Light themes use the given colour as it is.
    return if (isDark) CozeBottomNavigationDarkFlowColor else lightColor
}

fun cozeBottomNavigationGlassSurfaceColor(
    flowColor: Color,
    alpha: Float = CozeBottomNavigationGlassSurfaceAlpha,
): Color {
    // This replaces the colour's alpha instead of multiplying it, so any alpha already in
    // flowColor is discarded.
    return flowColor.copy(alpha = alpha)
}

fun cozeBottomNavigationOhosSurfaceColor(
    flowColor: Color,
    backgroundColor: Color,
): Color {
    // Flattens the default 0.4-alpha tint onto the background, giving 0.4 × flow + 0.6 ×
    // background per channel when the background is opaque.
    return cozeBottomNavigationGlassSurfaceColor(flowColor = flowColor).compositeOver(backgroundColor)
}
