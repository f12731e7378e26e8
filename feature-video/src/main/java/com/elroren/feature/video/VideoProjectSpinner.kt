/*
 * Draws a loading indicator: an open ring that spins without end. An infinite transition drives a
 * rotation angle from 0 to 360 degrees. On each frame the Canvas draws a three-quarter arc,
 * rotated by that angle about the canvas centre.
 */
package com.elroren.feature.video

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.platform.LocalDensity

private val VideoProjectSpinnerColor = Color(0x9E202945)

/**
 * The spinner takes its size from the modifier alone, so a caller that passes no size gets a
 * zero-sized canvas.
 */
@Composable
fun VideoProjectSpinner(
    modifier: Modifier = Modifier,
    color: Color = VideoProjectSpinnerColor
) {
    val transition = rememberInfiniteTransition(label = "videoProjectSpinner")
    // Linear easing with the default restart mode gives a steady turn every 900 ms. The jump from
    // 360 back to 0 looks seamless because the two angles are the same.
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(animation = tween(durationMillis = 900, easing = LinearEasing)),
        label = "videoProjectSpinnerRotation"
    )
    val density = LocalDensity.current
    // DrawScope works in pixels, so 1 dp is 2 px at density 2.0, and 3 px at 3.0.
    val strokeWidth = 1f * density.density
    Canvas(modifier = modifier) {
        // Inset by half the stroke so the arc stays inside the canvas bounds.
        val inset = strokeWidth / 2f
        // Rotating about the centre keeps the ring in place while the gap moves around it.
        withTransform({ rotate(degrees = rotation, pivot = center) }) {
            // The arc starts at -90 degrees, which is twelve o'clock, and sweeps 270 degrees,
            // leaving a 90 degree gap. On a 48 px canvas with a 2 px stroke, it fits a 46 px box
            // placed at (1, 1).
            drawArc(
                color = color,
                startAngle = -90f,
                sweepAngle = 270f,
                useCenter = false,
                topLeft = Offset(inset, inset),
                size = Size(size.width - strokeWidth, size.height - strokeWidth),
                style = Stroke(width = strokeWidth)
            )
        }
    }
}
