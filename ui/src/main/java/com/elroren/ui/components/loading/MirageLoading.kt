/*
 * Draws five translucent dots that travel left to right across a fixed-size Canvas, each growing
 * to full size mid-track and shrinking at the ends. One phase in 0..1 drives every dot. In Loop
 * mode the phase comes from an infinite linear animation that restarts every 2.5 seconds. In
 * Progress mode it comes from the caller's progress value.
 */
package com.elroren.ui.components.loading

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun MirageLoading(
    color: Color,
    modifier: Modifier = Modifier,
    mode: MirageLoadingMode = MirageLoadingMode.Loop,
    progress: Float = 0f,
) {
    val transition = rememberInfiniteTransition(label = "mirage-loading")
    val animatedPhase by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = MirageDurationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "mirage-loading-phase",
    )

    val phase = when (mode) {
        MirageLoadingMode.Loop -> animatedPhase
        // Progress is clamped, then scaled to 0..0.85, so progress 0.5 gives phase 0.425.
        MirageLoadingMode.Progress -> progress.coerceIn(0f, 1f) * MirageProgressTimelineEnd
    }

    Canvas(
        modifier = modifier
            .width(MirageTrackWidth.dp)
            .height(MirageDotSize.dp),
    ) {
        // Each dot lags the one before it by 0.2 of the cycle, and mod wraps the result into 0..1:
        // at phase 0.1, dot 1 gets -0.1, which becomes 0.9.
        repeat(MirageDotCount) { index ->
            val delayedPhase = (phase - index * MirageDelayStep).mod(1f)
            // Scale rises linearly to 1 at mid-track and falls back to 0, so a delayed phase of
            // 0.9 gives 0.2.
            val scale = if (delayedPhase <= 0.5f) {
                delayedPhase * 2f
            } else {
                (1f - delayedPhase) * 2f
            }

            // Dots at near-zero scale are skipped instead of drawn.
            if (scale > 0.01f) {
                // Opacity scales the caller's alpha rather than replacing it, and the largest
                // radius is half the canvas height.
                drawCircle(
                    color = color.copy(alpha = color.alpha * MirageOpacity),
                    radius = (size.height / 2f) * scale,
                    center = Offset(
                        x = size.width * delayedPhase,
                        y = size.height / 2f,
                    ),
                )
            }
        }
    }
}

private const val MirageDotCount = 5
private const val MirageDurationMillis = 2500
private const val MirageOpacity = 0.25f
private const val MirageTrackWidth = 37.4f
private const val MirageDotSize = 7.82f
private const val MirageProgressTimelineEnd = 0.85f
private const val MirageDelayStep = 0.2f
