/*
 * Draws a looping login spinner: a white rounded square with a black arc turning inside it. An
 * infinite transition animates an angle from 0 to 360, and the Canvas reads that angle on each
 * draw to rotate the arc about its center. Every size, the stroke width, the sweep and the period
 * come from IonicLoginLoadingVisualSpec.
 */
package com.elroren.feature.auth

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp

@Composable
internal fun LoginLoadingIndicator(
    modifier: Modifier = Modifier,
) {
    val spec = IonicLoginLoadingVisualSpec
    val transition = rememberInfiniteTransition(label = "loginLoader")
    // Linear easing with Restart gives constant speed, and since 360 and 0 are the same angle the
    // wrap shows no jump.
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = spec.rotationDurationMillis,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart,
        ),
        label = "loginLoaderRotation",
    )

    // The white rounded square is the backdrop, and the canvas is centred inside it.
    Box(
        modifier = modifier
            .size(spec.containerSizeDp.dp)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(spec.cornerRadiusDp.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(
            modifier = Modifier.size(spec.spinnerSizeDp.dp),
        ) {
            // Converted on each draw using the current density.
            val strokeWidth = spec.strokeWidthDp.dp.toPx()
            // Inset by the stroke width so the arc stays inside the canvas bounds.
            val diameter = size.minDimension - strokeWidth
            // This centres the arc's square box. On a 40 by 30 px canvas with a 4 px stroke,
            // diameter is 26 and topLeft is (7, 2).
            val topLeft = Offset(
                x = (size.width - diameter) / 2f,
                y = (size.height - diameter) / 2f,
            )

            // Rotating the whole drawing about its center keeps the arc geometry fixed while only
            // the angle changes.
            rotate(degrees = rotation, pivot = center) {
                // Compose measures angles from three o'clock going clockwise, so -90 starts the
                // arc at twelve o'clock before rotation.
                drawArc(
                    color = Color.Black,
                    startAngle = -90f,
                    sweepAngle = spec.sweepAngleDegrees,
                    useCenter = false,
                    topLeft = topLeft,
                    size = Size(diameter, diameter),
                    style = Stroke(
                        width = strokeWidth,
                        cap = StrokeCap.Round,
                    ),
                )
            }
        }
    }
}
