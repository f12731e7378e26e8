/*
 * Paints a fade of the page background over the bottom of the content, then an opaque strip of
 * that background at the very bottom, with both heights taken from the navigation layout. Shapes
 * are computed once per size in the draw cache and painted after the content, so they cover it.
 */
package com.elroren.launcher

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.elroren.ui.components.insets.CozeBottomNavigationLayout

fun Modifier.cozeBottomNavigationPageBackdrop(
    layout: CozeBottomNavigationLayout,
    background: Color,
    enabled: Boolean,
): Modifier {
    if (!enabled) return this
    return drawWithCache {
        // Example: with a height of 800px and a backdrop of 120px, the gradient starts at 680,
        // reaches alpha 0.20 at 737.6 and reaches 0.40 at 800.
        val gradientTop = size.height - layout.backdropHeight.toPx()
        val gradient = Brush.verticalGradient(
            colorStops = arrayOf(
                0.00f to background.copy(alpha = 0.00f),
                0.48f to background.copy(alpha = 0.20f),
                1.00f to background.copy(alpha = 0.40f),
            ),
            startY = gradientTop,
            endY = size.height,
        )
        val bottomScrimHeight = layout.bottomScrimHeight.toPx()
        val bottomScrimBounds = cozeBottomNavigationScrimBounds(size, bottomScrimHeight)
        onDrawWithContent {
            drawContent()
            drawRect(
                brush = gradient,
                topLeft = Offset(x = 0f, y = gradientTop),
                size = Size(width = size.width, height = layout.backdropHeight.toPx()),
            )
            // Alpha is forced to 1, so the scrim fully hides the content under it even when the
            // given background is translucent.
            drawRect(
                color = background.copy(alpha = 1.00f),
                topLeft = bottomScrimBounds.topLeft,
                size = bottomScrimBounds.size,
            )
        }
    }
}

internal fun cozeBottomNavigationScrimBounds(
    viewport: Size,
    height: Float,
): Rect {
    // A negative height clamps to zero, which gives an empty strip at the bottom edge. A height
    // taller than the viewport clamps top to 0 and covers everything. Example: viewport 800 and
    // height 48 give a top of 752.
    val safeHeight = height.coerceAtLeast(0f)
    val top = (viewport.height - safeHeight).coerceAtLeast(0f)
    return Rect(
        left = 0f,
        top = top,
        right = viewport.width,
        bottom = viewport.height,
    )
}
