/*
 * Draws an animated "thinking" mark: a tinted ghost outline with two eye bars painted on a Canvas
 * over it, plus a sparkle icon at the top-right corner. One infinite transition drives two floats.
 * The first runs linearly from 0 to 1 every 2170 ms and restarts, and chatThinkingEyeWidthScale
 * turns it into the eye width. The second eases back and forth every 600 ms and sets the sparkle's
 * scale and alpha. The ghost box keeps a 120:112 width-to-height ratio inside a square that is
 * inset by 2 dp on each side.
 */
package com.elroren.ui.components.chat

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons

private const val ThinkingIndicatorFrameCount = 31

private const val ThinkingIndicatorFrameDurationMillis = 70

/**
 * 70 ms × 31 = 2170 ms for one full eye cycle.
 */
private const val ThinkingIndicatorCycleMillis = ThinkingIndicatorFrameDurationMillis * ThinkingIndicatorFrameCount

/**
 * Under RepeatMode.Reverse this is one direction only, so a full grow-and-shrink pulse takes 1200
 * ms.
 */
private const val ThinkingIndicatorSparkleHalfCycleMillis = 600

private val ThinkingIndicatorColor = Color(0xFF747474)

/**
 * Width over height, so the icon height is iconSize × 112/120; a 30 dp icon is 28 dp tall.
 */
private val ThinkingIndicatorAspectRatio = 120f / 112f

/**
 * Inset applied on every side of the outer size before sizing the icon.
 */
private val ThinkingIndicatorPadding = 2.dp

/**
 * Standard ease-in-out curve, so the sparkle slows at both ends of each swing.
 */
private val ThinkingIndicatorEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

// Eyes narrow to half width and widen back during the 0.16..0.48 part of the cycle.
fun chatThinkingEyeWidthScale(cycleProgress: Float): Float {
    // Clamping keeps out-of-range input on the flat full-width branches.
    val progress = cycleProgress.coerceIn(0f, 1f)

    return when {
        progress < 0.16f -> 1f

        // Example: progress 0.24 gives phase 0.5 and scale 0.75; at 0.32 the scale bottoms out at
        // 0.5.
        progress < 0.32f -> {
            val phase = (progress - 0.16f) / 0.16f

            1f - 0.5f * phase
        }

        // Mirror of the narrowing ramp, so the scale is 1 again at 0.48 (about 1042 ms into a 2170
        // ms cycle).
        progress < 0.48f -> {
            val phase = (progress - 0.32f) / 0.16f

            0.5f + 0.5f * phase
        }

        else -> 1f
    }
}

@Composable
fun ChatThinkingIndicator(
    size: Dp,
    modifier: Modifier = Modifier
) {
    val transition = rememberInfiniteTransition(label = "chat-thinking-indicator")

    // Restart jumps from 1 back to 0 without a visible snap, because the eye scale is 1 at both
    // ends.
    val cycleProgress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = ThinkingIndicatorCycleMillis,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "chat-thinking-eye-cycle"
    )

    val sparklePulse by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = ThinkingIndicatorSparkleHalfCycleMillis,
                easing = ThinkingIndicatorEasing
            ),
            repeatMode = RepeatMode.Reverse
        ),
        label = "chat-thinking-sparkle-cycle"
    )

    // Clamped so that an outer size under 4 dp does not produce a negative icon size.
    val iconSize = (size - ThinkingIndicatorPadding * 2).coerceAtLeast(0.dp)
    val iconHeight = iconSize / ThinkingIndicatorAspectRatio

    val eyeWidthScale = chatThinkingEyeWidthScale(cycleProgress)

    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center
    ) {
        // This box is square. The ghost is centred inside it, and the sparkle aligns to its
        // corner.
        Box(
            modifier = Modifier.size(iconSize),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .size(width = iconSize, height = iconHeight)
                    .align(Alignment.Center),
                contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    imageVector = CozeIcons.A2uiThinkingGhostOutline,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    tint = ThinkingIndicatorColor
                )

                // Eye geometry is given as fractions of this canvas, so it scales with the ghost
                // box.
                Canvas(modifier = Modifier.fillMaxSize()) {
                    val eyeBaseWidth = this.size.width * (8f / 72f)
                    val eyeWidth = eyeBaseWidth * eyeWidthScale
                    val eyeHeight = this.size.height * (30f / 140f)
                    val eyeTop = this.size.height * (50f / 140f)

                    listOf(
                        20f,
                        45f
                    ).forEach { eyeCx ->
                        val eyeLeft = this.size.width * (eyeCx / 90f) - eyeWidth / 2f

                        drawRoundRect(
                            color = ThinkingIndicatorColor,
                            topLeft = Offset(
                                eyeLeft,
                                eyeTop
                            ),
                            size = Size(
                                eyeWidth,
                                eyeHeight
                            ),
                            cornerRadius = CornerRadius(eyeWidth / 2f)
                        )
                    }
                }
            }

            // Placed after the ghost box so it draws on top. The offset moves it 2 dp right and up
            // into the padding. Its scale runs from 0.65 to 1 and its alpha from 0.35 to 1.
            Icon(
                imageVector = CozeIcons.A2uiThinkingSparkleFilled,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 2.dp, y = (-2).dp)
                    .size(iconSize * 0.42f)
                    .scale(0.65f + sparklePulse * 0.35f)
                    .alpha(0.35f + sparklePulse * 0.65f),
                tint = ThinkingIndicatorColor
            )
        }
    }
}
