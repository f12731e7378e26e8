/*
 * Draws the placeholder shown while chat execution media is generating: a grey box covered with a
 * grid of faint dots, across which a highlight band can sweep diagonally. Motion counts as enabled
 * only when the composition-local pause flag is false and the motion duration scale, if any, is
 * above zero. When enabled, an infinite linear 0..1 cycle is reshaped into an eased sweep that
 * moves during the first 56% of each cycle and then holds. Each dot's projection onto the sweep
 * direction is compared with the band position to blend its colour. When paused, a cached static
 * dot path is drawn instead, and when only motion is off the sweep is frozen at mid-progress.
 */
package com.elroren.feature.chat

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.abs

import com.elroren.ui.theme.CozeTheme

/**
 * Provided as State rather than a plain Boolean so readers recompose when the flag changes; the
 * default is a private state holding false.
 */
internal val LocalChatExecutionMotionPaused = staticCompositionLocalOf<State<Boolean>> {
    NeverPauseChatExecutionMotion
}

internal fun chatExecutionMotionEnabled(
    scaleFactor: Float?,
    paused: Boolean = false
): Boolean {
    // A missing scale counts as 1, so only a pause or a scale of 0 or below turns motion off.
    return !paused && (scaleFactor ?: 1f) > 0f
}

@Composable
internal fun rememberChatExecutionMotionEnabled(): Boolean {
    val scope = rememberCoroutineScope()
    val paused = LocalChatExecutionMotionPaused.current
    // When no MotionDurationScale is in the coroutine context this is null and is treated as 1.
    val durationScale = scope.coroutineContext[MotionDurationScale]?.scaleFactor
    return chatExecutionMotionEnabled(
        scaleFactor = durationScale,
        paused = paused.value
    )
}

/**
 * Collapses durations to 0 when motion is disabled.
 */
internal fun chatExecutionMotionDurationMillis(
    durationMillis: Int,
    motionEnabled: Boolean
): Int = if (motionEnabled) durationMillis else 0

internal fun chatExecutionMediaAspectRatio(
    media: ChatExecutionMediaDescriptor,
    square: Boolean
): Float {
    // Square overrides everything and video is always 16:9. Images use their own size only when
    // both dimensions are positive, e.g. 1200x800 gives 1.5.
    if (square) return 1f
    if (media.kind == ChatExecutionMediaDescriptor.Kind.Video) return 16f / 9f
    val width = media.width?.takeIf { it > 0 }
    val height = media.height?.takeIf { it > 0 }
    if (width != null && height != null) return width.toFloat() / height
    // Fallback ratio for images without usable dimensions.
    return 1.9328358f
}

internal fun ChatExecutionMediaDescriptor.loadingContentDescription(): String {
    return if (kind == ChatExecutionMediaDescriptor.Kind.Video) {
        "视频生成中"
    } else {
        "图片生成中"
    }
}

@Composable
internal fun ChatExecutionGeneratingMediaPlaceholder(
    media: ChatExecutionMediaDescriptor
) {
    val pauseState = LocalChatExecutionMotionPaused.current
    val motionEnabled = rememberChatExecutionMotionEnabled()
    // The infinite transition is created only while motion is enabled. Otherwise progress is null,
    // which the presentation turns into a fixed 0.5 sweep frame.
    val sweepProgress = if (motionEnabled) {
        val transition = rememberInfiniteTransition(label = "execution-media-sweep")
        val progress by transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = ExecutionMediaSweepDurationMillis,
                    easing = LinearEasing
                )
            ),
            label = "execution-media-sweep-progress"
        )
        chatExecutionMediaSweepProgress(progress)
    } else {
        null
    }
    val pattern = chatExecutionMediaPatternPresentation(
        cycleProgress = sweepProgress,
        paused = pauseState.value
    )
    val baseDotColor = CozeTheme.colorScheme.text3.copy(alpha = 0.16f)
    val highlightDotColor = CozeTheme.colorScheme.text2.copy(alpha = 0.48f)
    // The static dots are built into a Path once per size by drawWithCache. The sweep redraws
    // every dot on each frame because each dot's colour depends on progress.
    val dotPattern = when (pattern) {
        ChatExecutionMediaPatternPresentation.StaticDots -> {
            Modifier.drawWithCache {
                val spacing = 9.dp.toPx()
                val radius = 0.8.dp.toPx()
                val dotPath = Path()
                // Dots start half a spacing in from the edges. For example, with a 9px spacing and
                // a 90px width, columns fall at 4.5, 13.5 … 85.5, giving ten dots per row.
                var y = spacing / 2f
                while (y < size.height) {
                    var x = spacing / 2f
                    while (x < size.width) {
                        dotPath.addOval(
                            Rect(
                                left = x - radius,
                                top = y - radius,
                                right = x + radius,
                                bottom = y + radius
                            ),
                            Path.Direction.Clockwise
                        )
                        x += spacing
                    }
                    y += spacing
                }
                onDrawBehind {
                    drawPath(dotPath, baseDotColor)
                }
            }
        }

        is ChatExecutionMediaPatternPresentation.Sweep -> {
            Modifier.drawBehind {
                val spacing = 9.dp.toPx()
                val radius = 0.8.dp.toPx()
                var y = spacing / 2f
                while (y < size.height) {
                    var x = spacing / 2f
                    while (x < size.width) {
                        val strength = chatExecutionMediaSweepStrength(
                            projection = chatExecutionMediaSweepProjection(
                                x = x,
                                y = y,
                                width = size.width,
                                height = size.height
                            ),
                            sweepProgress = pattern.progress
                        )
                        drawCircle(
                            color = if (strength > 0f) {
                                lerp(
                                    start = baseDotColor,
                                    stop = highlightDotColor,
                                    fraction = strength
                                )
                            } else {
                                baseDotColor
                            },
                            radius = radius,
                            center = Offset(x, y)
                        )
                        x += spacing
                    }
                    y += spacing
                }
            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.greyFill2)
            .then(dotPattern)
            .semantics {
                // The accessible description distinguishes video from image generation.
                contentDescription = media.loadingContentDescription()
            }
    )
}

/**
 * Angle from the +x axis toward +y. Cosine is negative and sine positive here, so the sweep
 * direction points down and to the left.
 */
private const val ExecutionMediaSweepDegrees = 112f
private const val ExecutionMediaSweepDurationMillis = 2_800
private val executionMediaSweepEasing = CubicBezierEasing(0.42f, 0f, 0.25f, 1f)
/**
 * Share of each 2,800 ms cycle spent moving. For the remaining 44%, the eased value stays at 1.
 */
private const val ExecutionMediaSweepActiveFraction = 0.56f

internal fun chatExecutionMediaSweepProgress(cycleProgress: Float): Float {
    // Example: a cycle of 0.28 becomes 0.5 before easing, and anything from 0.56 to 1 becomes 1.
    val activeProgress =
        cycleProgress.coerceIn(0f, 1f).coerceIn(
            minimumValue = 0f,
            maximumValue = ExecutionMediaSweepActiveFraction
        ) / ExecutionMediaSweepActiveFraction
    return executionMediaSweepEasing.transform(activeProgress)
}

internal fun chatExecutionMediaPatternPresentation(
    cycleProgress: Float?,
    paused: Boolean
): ChatExecutionMediaPatternPresentation {
    // Pause overrides progress. A null progress, meaning motion is disabled, becomes a fixed 0.5.
    return if (paused) {
        ChatExecutionMediaPatternPresentation.StaticDots
    } else {
        ChatExecutionMediaPatternPresentation.Sweep(cycleProgress ?: 0.5f)
    }
}

// Projects a point onto the sweep direction, normalized over the box's corners to 0..1.
internal fun chatExecutionMediaSweepProjection(
    x: Float,
    y: Float,
    width: Float,
    height: Float
): Float {
    // Empty sizes return the midpoint.
    if (width <= 0f || height <= 0f) return 0.5f
    val radians = ExecutionMediaSweepDegrees * PI.toFloat() / 180f
    val directionX = kotlin.math.cos(radians)
    val directionY = kotlin.math.sin(radians)
    // A linear projection over a rectangle reaches its extremes at the corners, so these four
    // values bound every point in the box.
    val cornerProjections = floatArrayOf(
        0f,
        width * directionX,
        height * directionY,
        width * directionX + height * directionY
    )
    val minProjection = cornerProjections.minOrNull() ?: 0f
    val maxProjection = cornerProjections.maxOrNull() ?: 1f
    // The divisor is floored at 1, and the final clamp keeps the result within 0..1.
    return ((x * directionX + y * directionY - minProjection) /
            (maxProjection - minProjection).coerceAtLeast(1f))
        .coerceIn(0f, 1f)
}

internal fun chatExecutionMediaSweepStrength(
    projection: Float,
    sweepProgress: Float?
): Float {
    // The band travels slightly beyond both edges so it fully enters and leaves.
    val travel = ((sweepProgress ?: 0.5f) * 1.36f) - 0.18f
    // Travel runs from -0.18 at progress 0 to 1.18 at progress 1.
    val bandWidth = 0.20f
    // Strength falls linearly from 1 at the band centre to 0 at 0.2 away. For example, progress
    // 0.5 gives travel 0.5, so a projection of 0.6 gets strength 0.5.
    return (1f - abs(projection - travel) / bandWidth).coerceIn(0f, 1f)
}

private val NeverPauseChatExecutionMotion: State<Boolean> = mutableStateOf(false)
