/*
 * Shows a reward modal: a dimmed backdrop, a card with the points, title, optional message, claim
 * and close buttons, and a coin drawn across the card's top edge. Tapping claim drives one
 * Animatable from frame 0 to 54. Every visual is a pure function of that frame value: the card
 * fade, the coin flying upward, the toast pop and exit, the digit roll, the reel blur and the
 * confetti. Layout callbacks store root-space rectangles for the backdrop, card coin and toast in
 * shared state, and the coin's travel and the confetti's placement are computed from them. The
 * claim flag must be set before the animation is launched, and onClaimCompleted runs only after
 * the animation reaches the last frame.
 */
package com.elroren.feature.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource

import com.elroren.domain.commerce.ActivityReward
import com.elroren.domain.commerce.ActivityRewardSetting
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.lottie.CozeLottieSource
import com.elroren.ui.components.lottie.CozeLottie
import com.elroren.ui.components.lottie.rememberCozeLottieController
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

import torletor.features_home.generated.resources.Res
import torletor.features_home.generated.resources.activity_reward_coin_flat
import torletor.features_home.generated.resources.activity_reward_coin_tilted
import torletor.features_home.generated.resources.activity_modal_new_user_bg
import torletor.features_home.generated.resources.activity_modal_daily_bg

import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos

/**
 * The timeline is counted in frame units. The transition value runs from 0 to this value, and
 * every phase boundary below (3, 6, 8, 12, 14, 15, 29, 45, 50) uses the same units.
 */
private const val RewardTransitionLastFrame = 54f
/**
 * The tween is linear, so one frame unit lasts about 41.7 ms (2250 / 54). For example, the toast
 * exit from frame 50 to 54 takes about 167 ms. Changing either constant rescales all phases
 * together.
 */
private const val RewardTransitionDurationMillis = 2250
/**
 * Cubic Bézier easings, one per animation phase. Each is applied to a 0..1 progress value computed
 * from a frame range.
 */
private val CardFadeEasing = CubicBezierEasing(0.333f, 0.0f, 0.667f, 1.0f)
private val CoinLeadEasing = CubicBezierEasing(0.167f, 0.167f, 0.667f, 1.0f)
private val CoinFlightEasing = CubicBezierEasing(0.279f, 0.0f, 0.833f, 0.833f)
private val ToastAppearEasing = CubicBezierEasing(0.167f, 0.0f, 0.667f, 1.0f)
private val ToastSettleEasing = CubicBezierEasing(0.333f, 0.0f, 0.667f, 1.0f)
private val ToastExitEasing = CubicBezierEasing(0.167f, 0.0f, 0.833f, 1.0f)
/**
 * Used only by the reel blur curve.
 */
private val CssEaseOut = CubicBezierEasing(0.0f, 0.0f, 0.58f, 1.0f)
/**
 * Together with the canvas height, this gives a fraction of the container height (526 / 3412 ≈
 * 0.154) that rewardConfettiOffsetY aligns with the toast centre.
 */
private const val RewardConfettiBurstAnchorY = 526f
private const val RewardConfettiCanvasHeight = 3412f

/**
 * Full-screen overlay composable. All claim state is keyed on the reward's userId and rewardDate,
 * so a different reward starts again at frame 0, unclaimed. onDismiss is wired only to the card's
 * close button. A null tracking reporter skips the show event.
 */
@Composable
fun ActivityRewardModal(
    reward: ActivityReward,
    textPlatform: ActivityRewardTextPlatform,
    onClaimCompleted: () -> Unit,
    onDismiss: () -> Unit,
    productTrackingReporter: HomeProductTrackingReporter? = NoopHomeProductTrackingReporter,
) {
    // Holds the frame position. It stays at 0 until claim() animates it.
    val transition = remember(reward.userId, reward.rewardDate) { Animatable(0f) }
    // Gates the whole timeline. While false, the card is opaque and the flying coin and toast have
    // alpha 0.
    val isClaiming = remember(reward.userId, reward.rewardDate) { mutableStateOf(false) }
    // Keeps the confetti restart to once per claim, even though the effect below reruns on every
    // frame change.
    val confettiPlaying = remember(reward.userId, reward.rewardDate) { mutableStateOf(false) }
    // Starts true and is cleared once the timeline ends, which unmounts the confetti after the
    // claim.
    val confettiVisible = remember(reward.userId, reward.rewardDate) { mutableStateOf(true) }
    // Root-space rectangles from onGloballyPositioned. They are null until the first layout, and
    // their consumers then fall back to 0 or skip drawing. They are unkeyed because each layout
    // rewrites them.
    val coinBounds = remember { mutableStateOf<Rect?>(null) }
    val toastBounds = remember { mutableStateOf<Rect?>(null) }
    val transitionBounds = remember { mutableStateOf<Rect?>(null) }
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val toastHeight = 40.dp
    val toastCardOverlap = 28.dp
    // This overlap is added to the toast's measured centre, so the coin aims 28 dp below the toast
    // centre rather than at it.
    val toastBodyOverlapPx = with(density) { toastCardOverlap.toPx() }
    val statusBarTopPadding = with(density) {
        // The status bar inset in pixels is converted to dp so the toast can sit 72 dp below it.
        WindowInsets.statusBars.getTop(density).toDp()
    }
    val toastTop = statusBarTopPadding + 72.dp
    val confettiController = rememberCozeLottieController()

    // Reports the popup-shown event once per reward key. The safe call skips reporting when the
    // reporter is null.
    LaunchedEffect(reward.userId, reward.rewardDate) {
        productTrackingReporter?.reportSafely(
            activityRewardPopupShowTrackingEvent(
                activityRewardPopupMessageTitle(reward),
            ),
        )
    }
    // Read during composition, so every animation tick recomposes and recomputes all the values
    // below.
    val frame = transition.value
    // The card stays opaque until frame 3, then fades to 0 by frame 6. For example, frame 4.5
    // gives progress 0.5. The backdrop alpha is 0.48 × cardAlpha, so the dimming fades with the
    // card.
    val cardAlpha = if (!isClaiming.value || frame <= 3f) 1f else {
        val progress = ((frame - 3f) / (6f - 3f)).coerceIn(0f, 1f)
        1f - CardFadeEasing.transform(progress)
    }
    val rewardToastAlpha = rewardToastAlpha(frame, isClaiming.value)
    val rewardToastScale = rewardToastScale(frame, isClaiming.value)
    // The flying coin is fully visible up to frame 12 and fades out from 12 to 15. Before a claim
    // and from frame 15 on, its alpha is 0.
    val coinAlpha = if (!isClaiming.value || frame >= 15f) 0f else if (frame < 12f) 1f else {
        val progress = ((frame - 12f) / (15f - 12f)).coerceIn(0f, 1f)
        1f - CoinLeadEasing.transform(progress)
    }
    // The scale grows from 1 to 1.523 over frames 2–8, eases back to 1 by frame 12, then shrinks
    // to 0 by frame 15. For example, frame 8 gives 1.523 and frame 15 gives 0.
    val coinScale = when {
        frame < 2f -> 1f
        frame <= 8f -> 1f + 0.523f * easedFrameProgress(frame, 2f, 8f, CoinLeadEasing)
        frame <= 12f -> 1.523f - 0.523f * easedFrameProgress(frame, 8f, 12f, CoinFlightEasing)
        else -> 1f - easedFrameProgress(frame, 12f, 15f, CoinLeadEasing)
    }
    // This is the fraction of coinTargetY travelled. It is 0 before frame 8, reaches 0.45 by frame
    // 12 and 1 by frame 15. The offset below multiplies the two.
    val coinProgress = when {
        frame < 8f -> 0f
        frame <= 12f -> 0.45f * easedFrameProgress(frame, 8f, 12f, CoinFlightEasing)
        else -> 0.45f + 0.55f * easedFrameProgress(frame, 12f, 15f, CoinLeadEasing)
    }
    // Linear 0..1 over frames 15–29, passed to the reel as its blur progress. The digit roll uses
    // the same frame range through its own helper.
    val reelProgress = ((frame - 15f) / (29f - 15f)).coerceIn(0f, 1f)
    val digitRollProgress = rewardDigitRollProgress(frame, 15f, 29f)
    val rewardToastReelBlur = rewardToastReelBlur(frame)
    // Vertical pixel distance from the card coin's centre to the toast centre plus the overlap. It
    // is 0 while either rectangle is unknown. For example, a toast centre of 150 px, an overlap of
    // 56 px at density 2 and a coin centre of 600 px give −394, so the coin moves up.
    val coinTargetY = coinBounds.value?.let { coinRect ->
        toastBounds.value?.let { toastRect ->
            val currentToastCenterY = toastRect.center.y + toastBodyOverlapPx
            currentToastCenterY - coinRect.center.y
        }
    } ?: 0f
    // The canvas shift that puts the confetti burst point on the toast centre.
    val confettiOffsetY = rewardConfettiOffsetY(
        transitionBounds = transitionBounds.value,
        toastBounds = toastBounds.value,
    )

    // Keyed on the frame, so it re-checks on every tick. The confettiPlaying flag limits the
    // restart to the first tick at or past frame 15.
    LaunchedEffect(isClaiming.value, frame) {
        if (isClaiming.value && frame >= 15f && !confettiPlaying.value) {
            confettiPlaying.value = true
            confettiController.restart()
        }
    }

    // After a claim, this waits until the transition reaches the last frame, stops the animation
    // and waits one more frame before clearing visibility. That order puts the stop and the
    // unmount on separate frames. The effect exits at once when not claiming or when the confetti
    // is already hidden.
    LaunchedEffect(isClaiming.value, confettiVisible.value) {
        if (!isClaiming.value || !confettiVisible.value) {
            return@LaunchedEffect
        }

        snapshotFlow { transition.value }.first { it >= RewardTransitionLastFrame }
        confettiController.stop()
        withFrameNanos {}
        confettiVisible.value = false
    }

    // The root fills the screen. Its bounds feed the confetti offset, and its dimmed background
    // follows the card's alpha.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { coordinates ->
                transitionBounds.value = coordinates.boundsInRoot()
            }
            .background(Color.Black.copy(alpha = 0.48f * cardAlpha))
            // Swallows clicks so they don't reach the content behind the modal.
            .cozeClickable { },
    ) {
        // The confetti is also mounted before a claim, drawn at alpha 0, so the animation view
        // already exists when frame 15 arrives.
        if (shouldMountRewardConfetti(isClaiming.value, confettiVisible.value)) {
            // Remembered for the lifetime of this mount, so the source object is built once.
            val confettiSource = remember { CozeLottieSource.Url(RewardConfettiLottieUrl, "activity_reward_confetti_v1") }
            CozeLottie(
                source = confettiSource,
                controller = confettiController,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .fillMaxSize()
                    .offset {
                        // Rounded pixel offset. Only y moves; x stays 0.
                        IntOffset(
                            x = 0,
                            y = confettiOffsetY.roundToInt(),
                        )
                    }
                    .alpha(
                        if (isClaiming.value && frame >= 15f) {
                            1f
                        } else {
                            0f
                        },
                    ),
            )
        }

        // Centred card. Repeated claim taps are ignored by claim() once isClaiming is true.
        ActivityRewardCard(
            reward = reward,
            platform = textPlatform,
            claiming = isClaiming.value,
            onClaim = {
                claim(
                    scope = scope,
                    isClaiming = isClaiming,
                    transition = transition,
                    onClaimCompleted = onClaimCompleted,
                )
            },
            onDismiss = onDismiss,
            onCoinBoundsChanged = { coinBounds.value = it },
            modifier = Modifier
                .align(Alignment.Center)
                .graphicsLayer {
                    // The alpha is applied as a layer, so the fade covers the whole card,
                    // including the coin drawn on it.
                    alpha = cardAlpha
                },
        )

        // This overlay coin replaces the card's coin, which is hidden while claiming. It is drawn
        // only after both rectangles are measured, so the offset can start from the card coin's
        // root position.
        if (isClaiming.value) {
            val cardCoinRect = coinBounds.value
            val toastRect = toastBounds.value
            if (cardCoinRect != null && toastRect != null) {
                TiltedRewardCoin(
                    glow = false,
                    modifier = Modifier
                        .offset {
                            // Horizontal position stays fixed at the card coin's left edge.
                            // Vertical position moves toward the toast by coinTargetY scaled by
                            // coinProgress.
                            IntOffset(
                                x = cardCoinRect.left.roundToInt(),
                                y = (cardCoinRect.top + coinTargetY * coinProgress).roundToInt(),
                            )
                        }
                        .size(80.dp)
                        .graphicsLayer {
                            alpha = coinAlpha
                            scaleX = coinScale
                            scaleY = coinScale
                        },
                )
            }
        }

        // The toast pill is always composed but stays invisible until frame 14. Its bounds are
        // read before the scaling layer, so they describe the unscaled pill even while the scale
        // is 0.
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = toastTop)
                .height(toastHeight)
                .onGloballyPositioned { coordinates ->
                    toastBounds.value = coordinates.boundsInRoot()
                }
                .graphicsLayer {
                    alpha = rewardToastAlpha
                    scaleX = rewardToastScale
                    scaleY = rewardToastScale
                }
                .clip(CircleShape)
                .background(Color(0xFF0F0F0F))
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(Res.drawable.activity_reward_coin_flat),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
            Text(
                text = reward.rewardLabel,
                color = Color.White,
                maxLines = 1,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
            // Digits roll with digitRollProgress. The blur modifier is added only while the blur
            // curve is above 0.
            ActivityRewardPointReel(
                formattedPoints = formatActivityRewardPoints(reward.totalPoints),
                progress = digitRollProgress,
                blurProgress = reelProgress,
                mode = RewardReelMode.Toast,
                color = Color.White,
                textStyle = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                modifier = if (rewardToastReelBlur > 0f) {
                    // Blur radius taken directly from the curve, peaking at 1.2 dp.
                    Modifier.blur(rewardToastReelBlur.dp, BlurredEdgeTreatment.Rectangle)
                } else {
                    Modifier
                },
            )
        }
    }
}

/**
 * Returns how far to shift the confetti canvas so that the anchor fraction of its height lands on
 * the toast centre. It returns 0 when either rectangle is missing or the container has no height.
 * For example, a top of 0, a height of 2000 and a toast centre of 180 give 180 − 2000 × 526 / 3412
 * ≈ −128.3, so the canvas moves up about 128 px. This relies on the canvas being stretched to the
 * container with FillBounds.
 */
internal fun rewardConfettiOffsetY(
    transitionBounds: Rect?,
    toastBounds: Rect?,
): Float {
    if (
        transitionBounds == null ||
        toastBounds == null ||
        transitionBounds.height <= 0f
    ) {
        return 0f
    }

    return toastBounds.center.y - transitionBounds.top -
        transitionBounds.height * RewardConfettiBurstAnchorY / RewardConfettiCanvasHeight
}

/**
 * Fixed 208 dp wide card. The white surface starts 32 dp down, and the coin overlaps its top. The
 * card adds 24 dp of height only when a message line is shown.
 */
@Composable
private fun ActivityRewardCard(
    reward: ActivityReward,
    platform: ActivityRewardTextPlatform,
    claiming: Boolean,
    onClaim: () -> Unit,
    onDismiss: () -> Unit,
    onCoinBoundsChanged: (Rect) -> Unit,
    modifier: Modifier = Modifier,
) {
    val cardWidth = 208.dp
    // Title and message are chosen by platform and by whether the user is new.
    val cardText = reward.setting.cardText(platform, reward.isNewUser)
    val cardHeight = if (cardText.message.isNotEmpty()) 250.dp else 226.dp
    val coinSize = 80.dp

    Box(
        modifier = modifier.width(cardWidth),
        contentAlignment = Alignment.TopStart,
    ) {
        Surface(
            modifier = Modifier
                .padding(top = 32.dp)
                .width(cardWidth)
                .height(cardHeight)
                .shadow(
                    elevation = 12.dp,
                    shape = RoundedCornerShape(16.dp),
                ),
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
        ) {
            Box {
                Image(
                    painter = painterResource(
                        if (reward.isNewUser) {
                            Res.drawable.activity_modal_new_user_bg
                        } else {
                            Res.drawable.activity_modal_daily_bg
                        },
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            // Offscreen compositing makes the DstIn gradient below mask only the
                            // image's own pixels, not what is already drawn behind it.
                            compositingStrategy = CompositingStrategy.Offscreen
                        }
                        // Fades the background image out towards the bottom.
                        .drawWithContent {
                            drawContent()
                            // For new users, the image stays fully opaque down to 18.78% of the
                            // height, then fades to transparent at the bottom. For daily rewards,
                            // it stays opaque to 54% and is fully transparent from 88%.
                            val midStop = if (reward.isNewUser) 0.1878f else 0.54f
                            val endStop = if (reward.isNewUser) 1f else 0.88f
                            drawRect(
                                brush = Brush.verticalGradient(
                                    0f to Color.Black,
                                    midStop to Color.Black,
                                    endStop to Color.Transparent,
                                    1f to Color.Transparent,
                                ),
                                blendMode = BlendMode.DstIn,
                            )
                        }
                        .alpha(if (reward.isNewUser) 0.8f else 1f),
                    alignment = Alignment.TopCenter,
                    contentScale = if (reward.isNewUser) {
                        ContentScale.FillBounds
                    } else {
                        ContentScale.FillWidth
                    },
                )
                // Content starts 60 dp from the surface top. The points block and the action block
                // are spaced 40 dp apart.
                Column(
                    modifier = Modifier.padding(
                        start = 20.dp,
                        end = 20.dp,
                        top = 60.dp,
                        bottom = 20.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(40.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Points are shown with a leading plus sign, using the same formatter as
                        // the toast reel.
                        Text(
                            text = "+${formatActivityRewardPoints(reward.totalPoints)}",
                            color = Color(0xFF1F1F1F),
                            maxLines = 1,
                            style = CozeTokens.Typography.cssPx(32, 38, FontWeight.Bold),
                        )
                        Text(
                            text = cardText.title,
                            color = Color(0xFF1F1F1F),
                            style = CozeTokens.Typography.xl20.copy(fontWeight = FontWeight.Medium),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The message row is skipped when empty, matching the shorter card height
                        // chosen above.
                        if (cardText.message.isNotEmpty()) {
                            Text(
                                text = cardText.message,
                                color = Color(0xFF737373),
                                style = CozeTokens.Typography.xs12,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        // The claim button. Its tap runs the onClaim callback passed in by the
                        // modal.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(40.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color(0xFF0F0F0F))
                                .cozeClickable(role = Role.Button, onClick = onClaim),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = reward.setting.claimButtonText,
                                color = Color.White,
                                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
                // The close button in the top-right corner, which calls onDismiss directly.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.45f))
                        .cozeClickable(role = Role.Button, onClick = onDismiss),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = CozeIcons.x,
                        contentDescription = "关闭奖励弹窗",
                        modifier = Modifier.size(20.dp),
                        tint = Color.White,
                    )
                }
            }
        }

        // The card's own coin, with the glow. It reports its root bounds on every layout.
        // hidden=claiming only makes the image transparent, so it keeps its layout and keeps
        // reporting bounds for the flying copy.
        TiltedRewardCoin(
            glow = true,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(x = 5.dp)
                .size(coinSize)
                .onGloballyPositioned { coordinates ->
                    onCoinBoundsChanged(coordinates.boundsInRoot())
                },
            hidden = claiming,
        )
    }
}

/**
 * Draws the tilted coin image in a box, with an optional blurred gradient strip. The hidden flag
 * affects only the image, not the strip.
 */
@Composable
private fun TiltedRewardCoin(
    glow: Boolean,
    modifier: Modifier = Modifier,
    hidden: Boolean = false,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (glow) {
            // A thin, slightly rotated, blurred strip placed near the bottom of the 80 dp box. Its
            // gradient fades from grey to transparent.
            Box(
                modifier = Modifier
                    .offset(x = 34.06.dp, y = 72.49.dp)
                    .width(75.dp)
                    .height(7.03.dp)
                    .graphicsLayer {
                        rotationZ = -2.11f
                    }
                    .blur(1.37.dp)
                    .clip(CircleShape)
                    .background(
                        brush = Brush.horizontalGradient(
                            0.0365f to Color(0x99606060),
                            0.8724f to Color.Transparent,
                        ),
                    ),
            )
        }
        Image(
            painter = painterResource(Res.drawable.activity_reward_coin_tilted),
            contentDescription = null,
            modifier = Modifier
                .offset(x = 1.dp)
                .width(76.dp)
                .height(80.dp)
                .alpha(if (hidden) 0f else 1f),
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * Picks the card title and message from the four fields for the given platform, choosing the
 * new-user pair or the regular pair.
 */
internal fun ActivityRewardSetting.cardText(
    platform: ActivityRewardTextPlatform,
    isNewUser: Boolean,
): ActivityRewardCardText {
    return when (platform) {
        ActivityRewardTextPlatform.Android -> {
            ActivityRewardCardText(
                title = if (isNewUser) androidNewUserTitle else androidTitle,
                message = if (isNewUser) androidNewUserMessage else androidMessage,
            )
        }

        ActivityRewardTextPlatform.Ios -> {
            ActivityRewardCardText(
                title = if (isNewUser) iosNewUserTitle else iosTitle,
                message = if (isNewUser) iosNewUserMessage else iosMessage,
            )
        }
    }
}

/**
 * The toast alpha is 0 before frame 14 or when not claiming. It fades in over frames 14–15, holds
 * at 1 until frame 50, then fades to 0 by frame 54. For example, frame 52 gives exit progress 0.5.
 */
private fun rewardToastAlpha(frame: Float, isClaiming: Boolean): Float {
    if (!isClaiming || frame < 14f) {
        return 0f
    }

    return when {
        frame <= 15f -> {
            easedFrameProgress(frame, 14f, 15f, ToastAppearEasing)
        }

        frame < 50f -> {
            1f
        }

        else -> {
            val progress = ((frame - 50f) / (RewardTransitionLastFrame - 50f)).coerceIn(0f, 1f)
            1f - ToastExitEasing.transform(progress)
        }
    }
}

/**
 * The toast scale pops from 0 to 1 over frames 14–15, overshoots to 1.15 by 18, settles to 1 by
 * 23, holds until 45, swells to 1.08 by 50 and then shrinks to 0 by 54. For example, frame 16.5
 * gives a settle progress of 0.5, which this symmetric curve maps to 0.5, so the scale is 1.075.
 */
private fun rewardToastScale(frame: Float, isClaiming: Boolean): Float {
    if (!isClaiming || frame < 14f) {
        return 0f
    }

    return when {
        frame <= 15f -> {
            easedFrameProgress(frame, 14f, 15f, ToastAppearEasing)
        }

        frame <= 18f -> {
            val progress = easedFrameProgress(frame, 15f, 18f, ToastSettleEasing)
            1f + 0.15f * progress
        }

        frame <= 23f -> {
            val progress = easedFrameProgress(frame, 18f, 23f, ToastSettleEasing)
            1.15f - 0.15f * progress
        }

        frame < 45f -> {
            1f
        }

        frame <= 50f -> {
            val progress = easedFrameProgress(frame, 45f, 50f, ToastExitEasing)
            1f + 0.08f * progress
        }

        else -> {
            val progress = ((frame - 50f) / (RewardTransitionLastFrame - 50f)).coerceIn(0f, 1f)
            1.08f * (1f - ToastExitEasing.transform(progress))
        }
    }
}

/**
 * The blur is 0 outside the open range of frames 15–29. It rises to 1.2 over the first 30% of that
 * range, eases down to 0.6 by 70% and then to 0 at the end. For example, frame 19.2 is progress
 * 0.3, which gives 1.2.
 */
private fun rewardToastReelBlur(frame: Float): Float {
    val progress = ((frame - 15f) / (29f - 15f)).coerceIn(0f, 1f)
    if (progress <= 0f || progress >= 1f) {
        return 0f
    }

    return when {
        progress <= 0.3f -> {
            1.2f * CssEaseOut.transform(progress / 0.3f)
        }

        progress <= 0.7f -> {
            1.2f - 0.6f * CssEaseOut.transform((progress - 0.3f) / 0.4f)
        }

        else -> {
            0.6f * (1f - CssEaseOut.transform((progress - 0.7f) / 0.3f))
        }
    }
}

/**
 * Clamps linear progress to 0..1 before easing, so frames before the start give 0 and frames after
 * the end give 1. Every call passes distinct start and end frames, so the division is never by
 * zero.
 */
private fun easedFrameProgress(
    frame: Float,
    startFrame: Float,
    endFrame: Float,
    easing: CubicBezierEasing,
): Float {
    val progress = ((frame - startFrame) / (endFrame - startFrame)).coerceIn(0f, 1f)
    return easing.transform(progress)
}

/**
 * Starts the claim timeline. The guard together with the synchronous flag keeps it to one run.
 * isClaiming is never reset here. The animation runs in the composition's scope: if the modal
 * leaves composition first, the coroutine is cancelled and onClaimCompleted does not run.
 */
private fun claim(
    scope: CoroutineScope,
    isClaiming: MutableState<Boolean>,
    transition: Animatable<Float, AnimationVector1D>,
    onClaimCompleted: () -> Unit,
) {
    if (isClaiming.value) {
        return
    }

    isClaiming.value = true
    scope.launch {
        transition.animateTo(
            targetValue = RewardTransitionLastFrame,
            animationSpec = tween(
                durationMillis = RewardTransitionDurationMillis,
                easing = LinearEasing,
            ),
        )
        onClaimCompleted()
    }
}

/**
 * Remote animation source, passed to CozeLottieSource.Url together with a fixed key.
 */
private const val RewardConfettiLottieUrl =
    "https://static.example/assets/activity_reward_confetti.json"

/**
 * Returns true before a claim. During a claim it stays true only until confettiVisible is cleared
 * at the last frame.
 */
internal fun shouldMountRewardConfetti(isClaiming: Boolean, confettiVisible: Boolean): Boolean {
    return !isClaiming || confettiVisible
}
