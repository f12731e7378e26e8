/*
 * Draws one line of text with a light band sweeping across it by stacking two identical Text
 * layers in a Box. The lower layer is the dimmed base text and reports its laid-out width. The
 * upper layer paints the same glyphs with a moving gradient brush, and the band's position is
 * computed from that width and an infinite animation.
 */
package com.elroren.feature.coding

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
internal fun BuilderShimmerText(
    text: String,
    color: Color,
    highlightColor: Color,
    style: TextStyle,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip
) {
    val transition = rememberInfiniteTransition()
    // Progress runs from 0 to 1 over BuilderTextShimmerDurationMillis and then jumps back to 0
    // (Restart), so the band always re-enters from the left.
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = BuilderTextShimmerDurationMillis),
            repeatMode = RepeatMode.Restart,
        ),
    )
    // Holds 0 until the first layout, so on the first frames the band only travels across the span
    // width.
    var textWidth by remember { mutableStateOf(0f) }
    val spanPx = with(LocalDensity.current) { BuilderTextShimmerSpanDp.dp.toPx() }
    // The band's left edge travels from -spanPx to textWidth + spanPx, so it starts and ends fully
    // off the text; for example, a width of 200px and a span of 40px give x = -40 at progress 0
    // and x = 240 at progress 1.
    val x = progress * (textWidth + spanPx * 2f) - spanPx
    // Beyond start..end the default clamp repeats the edge colours, which are fully transparent,
    // so the top layer shows only inside the band.
    val brush = Brush.linearGradient(
        colors = listOf(
            highlightColor.copy(alpha = 0f),
            highlightColor.copy(alpha = BuilderTextShimmerHighlightAlpha),
            highlightColor.copy(alpha = 0f),
        ),
        start = Offset(x, 0f),
        end = Offset(x + spanPx, 0f),
    )
    Box(modifier = modifier) {
        Text(
            text = text,
            color = color.copy(alpha = BuilderTextShimmerBaseAlpha),
            overflow = overflow,
            softWrap = false,
            maxLines = 1,
            onTextLayout = { textWidth = it.size.width.toFloat() },
            style = style,
        )
        Text(
            text = text,
            modifier = Modifier.clearAndSetSemantics { },
            overflow = overflow,
            softWrap = false,
            maxLines = 1,
            style = style.copy(brush = brush),
        )
    }
}

private const val BuilderTextShimmerDurationMillis = 1500
private const val BuilderTextShimmerBaseAlpha = 0.48f
private const val BuilderTextShimmerHighlightAlpha = 0.88f
private const val BuilderTextShimmerSpanDp = 40f
