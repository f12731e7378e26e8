package com.elroren.feature.ratingprompt

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.elroren.ui.components.foundation.CozeDialog
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.random.Random

private const val CelebrationParticleCount = 50
private const val CelebrationStartVelocity = 45f
private val CelebrationSpread = Math.PI.toFloat() / 4f
private val CelebrationLaunchAngle = -Math.PI.toFloat() / 2f
private const val CelebrationDecay = 0.9f
private const val CelebrationGravity = 1f
private const val CelebrationWobbleAmplitude = 10f
private const val CelebrationFrameCount = 200f
private const val CelebrationDurationMillis = 3333
private val FullCircleRadians = Math.PI.toFloat() * 2f

private val CelebrationColors = listOf(
    Color(0xFF26CCFF),
    Color(0xFFA25AFD),
    Color(0xFFFF5E7E),
    Color(0xFF88FF5A),
    Color(0xFFFCFF42),
    Color(0xFFFFA62D),
    Color(0xFFFF36FF),
)

/**
 * Full-screen rating prompt dialog. It cannot be dismissed by a back press or a tap
 * outside; a [RatingCelebration] confetti burst is drawn over the content.
 *
 * @param onClose Closes the prompt.
 * @param onFeedback Fired for the feedback action (1-3 stars).
 * @param onEncourage Fired for the encourage action (4-5 stars).
 * @param onActionShown Reports the tracking component of the action step that is shown.
 */
@Composable
fun RatingPromptDialog(
    onClose: () -> Unit,
    onFeedback: () -> Unit,
    onEncourage: () -> Unit,
    onActionShown: (subStep: RatingPromptTrackingComponent) -> Unit
) {
    val selectedRating = remember { mutableIntStateOf(0) }
    val rateTapCounter = remember { mutableIntStateOf(0) }
    val celebrationOrigin = remember { mutableStateOf(Offset.Zero) }
    // This is recomputed on each recomposition. The form-type callback reads the value from the
    // latest one, taken after a star was chosen.
    val isFeedback = selectedRating.intValue in 1..3
    // Back press and outside taps are disabled and onDismissRequest does nothing, so only onClose
    // can end the dialog.
    CozeDialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        ),
        false
    ) {
        BoxWithConstraints(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The card, its stars and the celebration above it; the stars' centre is where the
            // burst starts.
            RatingPromptDialogContent(
                onClose = onClose,
                feedback = isFeedback,
                onFeedback = onFeedback,
                onEncourage = onEncourage,
                onActionShown = onActionShown,
                celebrationOrigin = celebrationOrigin,
                stars = selectedRating,
                celebrationKey = rateTapCounter,
            )(this)
        }
    }
}

/**
 * Confetti burst of [CelebrationParticleCount] particles launched upward from [tapOrigin]
 * (or the canvas center). Each particle's speed decays per frame, gravity pulls it down and
 * it wobbles sideways; circles and spinning rectangles fade out together over
 * [CelebrationDurationMillis]. Nothing is drawn when animations are disabled.
 * [seed] seeds the particles; a new value creates new particles and restarts the animation.
 */
@Composable
internal fun RatingCelebration(
    seed: Int,
    tapOrigin: Offset?,
    modifier: Modifier = Modifier
) {
    val coroutineScope = rememberCoroutineScope()
    val animationsEnabled = remember(coroutineScope) {
        // A scale factor of 0 means system animations are off. When no MotionDurationScale is in
        // the context, animations count as enabled. This is read once per coroutine scope, not on
        // every frame.
        coroutineScope.coroutineContext[MotionDurationScale]?.scaleFactor?.let { it > 0f } ?: true
    }
    if (!animationsEnabled) return

    val animatable = remember(seed) { Animatable(0f) }
    val particles = remember(seed) {
        // Seeding with the tap count makes each burst look different. The same count always
        // rebuilds the same particles.
        val rng = Random(seed)
        List(CelebrationParticleCount) {
            CelebrationParticle(
                angle = CelebrationLaunchAngle -
                    CelebrationSpread / 2f +
                    rng.nextFloat() * CelebrationSpread,
                velocity = CelebrationStartVelocity * (0.5f + rng.nextFloat()),
                size = 3f + rng.nextFloat() * 3f,
                color = CelebrationColors[rng.nextInt(CelebrationColors.size)],
                rotation = rng.nextFloat() * 180f,
                wobblePhase = rng.nextFloat() * FullCircleRadians,
                wobbleSpeed = 0.05f + rng.nextFloat() * 0.1f,
                round = rng.nextBoolean()
            )
        }
    }

    LaunchedEffect(seed) {
        // Snapping back to 0 makes a re-run for this seed replay from the first frame rather than
        // resume.
        animatable.snapTo(0f)
        animatable.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = CelebrationDurationMillis,
                easing = LinearEasing
            )
        )
    }

    Canvas(modifier = modifier) {
        // Progress 0..1 maps to 0..CelebrationFrameCount frames (60 frames per second).
        val t = animatable.value * CelebrationFrameCount
        // Without a recorded tap, the burst starts at the center of the full-size canvas.
        val origin = tapOrigin ?: center
        // The fade is linear, reaching fully transparent when progress hits 1.
        val globalAlpha = (1f - animatable.value).coerceIn(0f, 1f)

        for (particle in particles) {
            // Closed-form distance for a speed that decays by d each frame:
            //   displacement = v*(1 - d^t) / (1 - d), where d = CelebrationDecay.
            val displacement = particle.velocity * ((1f - CelebrationDecay.pow(t)) / (1f - CelebrationDecay))
            val wobbleOffset = CelebrationWobbleAmplitude * sin(particle.wobblePhase + particle.wobbleSpeed * t)

            // Particle motion is in dp. Multiplying by density turns it into the canvas's pixels.
            val x = origin.x + (cos(particle.angle) * displacement + wobbleOffset) * density
            val y = origin.y + (sin(particle.angle) * displacement +
                CelebrationGravity * t) * density
            val pos = Offset(x, y)
            val pColor = particle.color.copy(alpha = globalAlpha)
            val size = particle.size * density

            if (particle.round) {
                drawCircle(color = pColor, radius = size, center = pos)
            } else {
                // Initial rotation per particle plus a spin of 5 degrees per frame.
                val spinDeg = particle.rotation + 5f * t
                val rrW = size
                val rrH = size * 0.6f
                rotate(degrees = spinDeg, pivot = pos) {
                    drawRect(
                        color = pColor,
                        topLeft = pos - Offset(rrW, rrH),
                        size = Size(2f * rrW, 2f * rrH)
                    )
                }
            }
        }
    }
}

/**
 * Resolve the tracking component for a star selection. 1-3 stars route to
 * [RatingPromptTrackingComponent.Feedback]; any other value routes to
 * [RatingPromptTrackingComponent.Encourage].
 *
 * @param stars Selected star count.
 * @return Tracking component for the matching action step.
 */
internal fun actionComponent(stars: Int): RatingPromptTrackingComponent =
    if (stars in 1..3) RatingPromptTrackingComponent.Feedback
    else RatingPromptTrackingComponent.Encourage
