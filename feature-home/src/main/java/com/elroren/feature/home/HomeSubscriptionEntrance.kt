/*
 * Draws the home subscription capsule. For each new reward it can play a 58-frame entrance: a 36dp
 * circle fades in, widens to show a flipping coin, the reward label and a rolling points counter,
 * then shrinks to the final width showing the subscription label. A LaunchedEffect drives one
 * Animatable frame from 0 to 58 once onStart grants playback. Every width, offset, opacity, blur
 * and coin angle is then a pure function of that frame, built from segmentProgress and lerpDp. A
 * local ownership flag ties this composable to the shared entranceStatus, and onCompleted runs
 * when the animation finishes or when the effect is torn down mid-play. Capsule widths come from
 * measured text through calculateSubscriptionEntranceWidths, and the points are drawn by per-digit
 * reels.
 */
package com.elroren.feature.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.commerce.ActivityReward
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sin

/** Width constraints of the closed and expanded capsule. */
private val MinimumEntranceWidth = 106.dp
/**
 * Lower bound for the expanded width, so short reward content still opens the capsule to at least
 * 168dp.
 */
private val BaseExpandedEntranceWidth = 168.dp
/**
 * Equals the label box's 16dp start padding plus 14dp end padding plus the label's final 24dp
 * shift, so the subscription text fits exactly.
 */
private val FinalEntranceChromeWidth = 54.dp
/**
 * Equals the reward row's 40dp start padding plus 14dp end padding.
 */
private val RewardEntranceChromeWidth = 54.dp
/**
 * Space between the reward label and the points. It is also the starting shift of the capsule and
 * the coin before frame 9.
 */
private val RewardContentGap = 6.dp
private val RewardContentSafetyWidth = 2.dp
/**
 * The two easings shape the first and second quarter-turn of each coin flip.
 */
private val CoinFirstHalfEasing = CubicBezierEasing(0.17f, 0.17f, 0.67f, 1f)
private val CoinSecondHalfEasing = CubicBezierEasing(0.33f, 0f, 0.13f, 1f)
private val DigitRollEasing = CubicBezierEasing(0.33f, 0f, 0.13f, 1f)
/**
 * Offsets of the five edge discs stacked under the coin face. The 0 entry sits directly under the
 * face, and the others spread to both sides when the coin turns.
 */
private val CoinEdgeDepths = listOf(-1.5f, -0.75f, 0f, 0.75f, 1.5f)
/**
 * Splits an edge depth equally into x and y, so edge discs shift along the 45° diagonal that the
 * coin flips about.
 */
private const val DiagonalAxisComponent = 0.70710677f
/**
 * The coin artwork is drawn in a 96 by 96 unit space centred at (48, 48) and scaled to the box
 * size.
 */
private const val EntranceCoinViewBoxSize = 96f
/**
 * 2458 ms across 58 frames is about 42.4 ms per frame at linear easing.
 */
private const val EntranceDurationMillis = 2_458
private const val EntranceLastFrame = 58f

/**
 * Resolves the final and expanded capsule widths from the measured text widths.
 */
public fun calculateSubscriptionEntranceWidths(
    finalTextWidth: Dp,
    rewardLabelWidth: Dp,
    rewardPointsWidth: Dp,
): SubscriptionEntranceWidths {
    // A 60dp label gives 54 + 60 = 114dp. A 40dp label gives 94dp, which is raised to the 106dp
    // minimum.
    val final = maxOf(MinimumEntranceWidth, FinalEntranceChromeWidth + finalTextWidth)
    // Including final keeps expanded at least as wide as final, so the frame 47–56 stage only
    // shrinks or holds. Example: label 50dp and points 30dp give 54 + 50 + 6 + 30 + 2 = 142dp,
    // which becomes 168dp.
    val expanded = maxOf(
        BaseExpandedEntranceWidth,
        final,
        RewardEntranceChromeWidth + rewardLabelWidth + RewardContentGap +
            rewardPointsWidth + RewardContentSafetyWidth,
    )
    return SubscriptionEntranceWidths(final = final, expanded = expanded)
}

/**
 * Renders the capsule and decides whether this instance plays the entrance. onStart is asked only
 * when every gate is open, and its true result claims playback. onCompleted is called exactly once
 * per claimed run, either at the end or on teardown. entranceStatus must read Playing while the
 * claim holds, or the capsule shows the last frame.
 */
@Composable
public fun HomeSubscriptionEntrance(
    subscriptionLabel: String,
    coinLevel: Int?,
    reward: ActivityReward?,
    showRewardPresentation: Boolean,
    entranceStatus: HomeRewardEntranceStatus,
    rewardPopupVisible: Boolean,
    pageVisible: Boolean,
    onStart: () -> Boolean,
    onCompleted: () -> Unit,
    onClick: () -> Unit,
    testTag: String? = null,
    modifier: Modifier = Modifier,
) {
    val textStyle = CozeTokens.Typography.cssPx(14, 20, CozeTokens.Weight.medium)
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Without a reward the points are 0, so the text formats as "0".
    val rewardPoints = reward?.totalPoints ?: 0L
    val formattedPoints = formatActivityRewardPoints(rewardPoints)
    val finalTextWidth = with(density) { measurer.measure(subscriptionLabel, textStyle).size.width.toDp() }
    val rewardLabelWidth = with(density) {
        measurer.measure(reward?.rewardLabel.orEmpty(), textStyle).size.width.toDp()
    }
    val pointsWidth = with(density) {
        // Measured with tabular figures and the leading "+" so the width matches what
        // ActivityRewardPointReel draws with the same "tnum" setting.
        measurer.measure("+$formattedPoints", textStyle.copy(fontFeatureSettings = "tnum")).size.width.toDp()
    }
    val widths = calculateSubscriptionEntranceWidths(finalTextWidth, rewardLabelWidth, pointsWidth)
    val finalWidth = widths.final
    val expandedWidth = widths.expanded
    // Keyed on the reward identity, so a new userId or rewardDate yields a fresh Animatable and a
    // cleared ownership flag. Starting at the last frame shows the settled capsule until a run is
    // granted.
    val frame = remember(reward?.userId, reward?.rewardDate) { Animatable(EntranceLastFrame) }
    var ownsPlayback by remember(reward?.userId, reward?.rewardDate) { mutableStateOf(false) }
    // Plays once per reward when every gate is open and the start is granted.
    LaunchedEffect(
        reward?.userId,
        reward?.rewardDate,
        rewardPopupVisible,
        pageVisible,
    ) {
        // entranceStatus and showRewardPresentation are read here but are not effect keys. A
        // change to either alone does not re-run this check.
        val active = reward != null &&
            showRewardPresentation &&
            pageVisible &&
            !rewardPopupVisible &&
            entranceStatus == HomeRewardEntranceStatus.Idle
        // Short-circuiting means onStart is never called while any gate is closed.
        val claimed = active && onStart()
        if (claimed) {
            ownsPlayback = true
            // Snapping to 0 first makes every granted run start from the beginning.
            frame.snapTo(0f)
            // animateTo suspends until frame 58. If the keys change or the composable leaves, it
            // is cancelled and the two lines below are skipped; the DisposableEffect covers that
            // path.
            frame.animateTo(
                targetValue = EntranceLastFrame,
                animationSpec = tween(
                    durationMillis = EntranceDurationMillis,
                    easing = LinearEasing,
                ),
            )
            ownsPlayback = false
            onCompleted()
        }
    }
    // A reward only counts as present when its presentation is also enabled.
    val rewardPresent = reward != null && showRewardPresentation
    // Both checks are needed, so another instance seeing Playing does not animate unless it holds
    // the claim.
    val playing = entranceStatus == HomeRewardEntranceStatus.Playing && ownsPlayback
    val currentFrame = when {
        playing -> frame.value
        // An idle pending reward holds frame 0, the small starting capsule, until playback is
        // granted. Every other case shows the settled frame 58.
        rewardPresent && entranceStatus == HomeRewardEntranceStatus.Idle -> 0f
        else -> EntranceLastFrame
    }
    // Uses the same keys as the LaunchedEffect, so it is torn down whenever that effect is
    // cancelled. The flag still being true there marks an unfinished run.
    DisposableEffect(
        reward?.userId,
        reward?.rewardDate,
        rewardPopupVisible,
        pageVisible,
    ) {
        onDispose {
            // Releases playback ownership when the effect leaves mid-animation.
            if (ownsPlayback) {
                ownsPlayback = false
                onCompleted()
            }
        }
    }

    // Capsule width, background size and offsets follow the 58-frame entrance timeline.
    val currentWidth = when {
        // Timeline: 36dp until frame 9, grow to expanded over 9–17, hold until 47, shrink to final
        // over 47–56. Example: frame 13 with expanded 168dp gives progress 0.5 and 36 + 132 × 0.5
        // = 102dp.
        currentFrame < 9f -> 36.dp
        currentFrame <= 17f -> lerpDp(36.dp, expandedWidth, segmentProgress(currentFrame, 9f, 17f))
        currentFrame < 47f -> expandedWidth
        currentFrame <= 56f -> lerpDp(expandedWidth, finalWidth, segmentProgress(currentFrame, 47f, 56f))
        else -> finalWidth
    }
    // The background first pops from 0 to 22dp over frames 0–1 and reaches 36dp by frame 9. After
    // that it tracks the capsule width. Example: frame 0.5 gives 11dp.
    val coinContainerWidth = currentFrame.let {
        when {
            it <= 0f -> 0.dp
            it <= 1f -> lerpDp(0.dp, 22.dp, it)
            it <= 9f -> lerpDp(22.dp, 36.dp, segmentProgress(it, 1f, 9f))
            it <= 17f -> lerpDp(36.dp, expandedWidth, segmentProgress(it, 9f, 17f))
            it < 47f -> expandedWidth
            it <= 56f -> lerpDp(expandedWidth, finalWidth, segmentProgress(it, 47f, 56f))
            else -> finalWidth
        }
    }
    // Height follows the same pop as the background width, then stays at the full 36dp.
    val reelContainerHeight = currentFrame.let {
        when {
            it <= 0f -> 0.dp
            it <= 1f -> lerpDp(0.dp, 22.dp, it)
            it <= 9f -> lerpDp(22.dp, 36.dp, segmentProgress(it, 1f, 9f))
            else -> 36.dp
        }
    }
    // Before frame 9 the whole capsule sits 6dp to the right and slides back to 0 by frame 17.
    // Clamping in segmentProgress keeps it at 0 afterwards.
    val textOffset = lerpDp(
        RewardContentGap,
        0.dp,
        segmentProgress(currentFrame, 9f, 17f),
    )
    // The coin moves from 6dp to 10dp from the capsule's start over the same frames.
    val reelOffset = lerpDp(
        RewardContentGap,
        10.dp,
        segmentProgress(currentFrame, 9f, 17f),
    )
    // The reward row only appears during playback. It fades in over frames 10–16 and fades out
    // over 47–50. Example: frame 48.5 gives 1 − 0.5 = 0.5.
    val reelOpacity = when {
        !playing -> 0f
        currentFrame < 10f -> 0f
        currentFrame <= 16f -> segmentProgress(currentFrame, 10f, 16f)
        currentFrame < 47f -> 1f
        else -> 1f - segmentProgress(currentFrame, 47f, 50f)
    }
    // During playback the subscription label stays hidden until frame 50 and is fully shown by 52.
    val textOpacity = if (playing) segmentProgress(currentFrame, 50f, 52f) else 1f
    // Example: frame 5 gives 0.11 + 0.5 × 0.89 = 0.555. Outside playback the background is fully
    // opaque.
    val backgroundOpacity = when {
        !playing -> 1f
        currentFrame <= 0f -> 0f
        currentFrame <= 1f -> currentFrame * 0.11f
        currentFrame <= 9f -> 0.11f + segmentProgress(currentFrame, 1f, 9f) * 0.89f
        else -> 1f
    }
    // Three clocks: the row slides in over 10–16, the digits roll over 13–23 with easing, and blur
    // uses the raw roll progress.
    val digitStartProgress = segmentProgress(currentFrame, 10f, 16f)
    val digitRollProgress = segmentProgress(currentFrame, 13f, 23f)
    val digitEasedProgress = DigitRollEasing.transform(digitRollProgress)
    val coinSize = 24.dp
    // Over frames 50–52 the label moves from 27dp left of its slot to 24dp right, while it fades
    // in.
    val textTranslateX = lerpDp(-27.dp, 24.dp, segmentProgress(currentFrame, 50f, 52f))
    val coinRotation = entranceCoinRotation(currentFrame)

    // The outer box always takes the final width and 36dp height, so surrounding layout and the
    // click target never change size during the animation.
    Box(
        modifier = modifier
            .width(finalWidth)
            .height(36.dp)
            .cozeClickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.CenterEnd,
    ) {
        // Anchored to the trailing edge, so the capsule grows and shrinks to the left.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .offset(x = textOffset)
                .wrapContentWidth(Alignment.End, unbounded = true)
                .requiredWidth(currentWidth)
                .height(36.dp)
                .clip(RoundedCornerShape(CozeTokens.Radius.max)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Centred background disc that becomes the capsule fill. Its size and alpha follow the
            // timeline values above.
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .requiredWidth(coinContainerWidth)
                    .height(reelContainerHeight)
                    .graphicsLayer { alpha = backgroundOpacity }
                    .clip(RoundedCornerShape(CozeTokens.Radius.max))
                    .background(CozeTheme.colorScheme.bg1),
            )

            // The coin is pinned to the capsule's leading edge and shifted by reelOffset.
            EntranceRewardCoin(
                level = coinLevel,
                rotation = coinRotation,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .offset(x = reelOffset)
                    .size(coinSize),
            )

            // The 40dp start padding leaves room for the coin. The right-edge fade starts at 32dp
            // and narrows to 0 by frame 17, softening the row as it slides in.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 40.dp, end = 14.dp)
                    .softRightEdgeMask(32.dp * (1f - segmentProgress(currentFrame, 10f, 17f)))
                    .graphicsLayer {
                        alpha = reelOpacity
                        // Slides the row in from 100dp to the right at the start of the digit
                        // clock down to 0.
                        translationX = with(density) { (100.dp * (1f - digitStartProgress)).toPx() }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = reward?.rewardLabel.orEmpty(),
                    color = CozeTheme.colorScheme.text1,
                    style = textStyle,
                    maxLines = 1,
                    overflow = TextOverflow.Clip,
                )
                Spacer(modifier = Modifier.width(RewardContentGap))
                // Receives the eased progress for digit motion but the raw progress for blur,
                // matching pointReelBlur's own easing.
                ActivityRewardPointReel(
                    formattedPoints = formattedPoints,
                    progress = digitEasedProgress,
                    blurProgress = digitRollProgress,
                    mode = RewardReelMode.Entrance,
                    color = CozeTheme.colorScheme.text1,
                    textStyle = textStyle,
                )
            }

            // The left edge fades over the coin's width, so the label sliding in from the left
            // emerges through a soft edge instead of a hard cut.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, end = 14.dp)
                    .softLeftEdgeMask(coinSize),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The test tag is attached only when one is given.
                Text(
                    text = subscriptionLabel,
                    modifier = Modifier
                        .graphicsLayer { alpha = textOpacity }
                        .offset(x = textTranslateX)
                        .then(testTag?.let { Modifier.testTag(it) } ?: Modifier),
                    color = CozeTheme.colorScheme.text1,
                    style = textStyle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/** Coin that flips around its diagonal axis; stacked edge layers give it thickness. */
@Composable
public fun EntranceRewardCoin(
    level: Int?,
    rotation: Float,
    modifier: Modifier = Modifier,
) {
    // The palette depends only on the level; null and unlisted levels fall to the default colours.
    val palette = commerceEntryCoinPalette(level)
    // Parsed once per composition instance, since the path data is constant.
    val path = remember {
        PathParser().parsePathString(EntranceCoinGlyphPathData).toPath()
    }
    // faceScale squashes the face to nothing at 90° and back to full at 180°. sine pushes the edge
    // discs apart most at 90°, where the coin is edge-on.
    val radians = rotation / 180f * PI
    val faceScale = abs(cos(radians)).toFloat()
    val sine = sin(radians).toFloat()

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Edge discs are drawn before the face so the face covers them. At 90° a depth of 1.5
        // shifts a disc by about (−1.06, 1.06)dp.
        CoinEdgeDepths.forEach { depth ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .offset(
                        x = (-depth * sine * DiagonalAxisComponent).dp,
                        y = (depth * sine * DiagonalAxisComponent).dp,
                    )
                    .graphicsLayer {
                        rotationZ = 45f
                        scaleY = faceScale
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                // The gradient runs from the top-left to an infinite end, so it spans the full
                // disc diagonally.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(1.dp)
                        .clip(RoundedCornerShape(CozeTokens.Radius.max))
                        .background(
                            Brush.linearGradient(
                                listOf(palette.edgeStart, palette.edgeEnd),
                                start = Offset.Zero,
                                end = Offset.Infinite,
                            ),
                        )
                        .border(1.dp, palette.edgeBorder, RoundedCornerShape(CozeTokens.Radius.max)),
                )
            }
        }

        // The face uses the same 45° turn and squash as the edge discs, so all layers flip
        // together about the diagonal.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    rotationZ = 45f
                    scaleY = faceScale
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // Counter-rotating by −45° cancels the parent's turn on the artwork, leaving only the
            // diagonal squash.
            Canvas(modifier = Modifier.fillMaxSize().graphicsLayer { rotationZ = -45f }) {
                // Maps the 96-unit artwork to the box. Example: a 72px box gives a scale of 0.75.
                val scale = size.minDimension / EntranceCoinViewBoxSize
                val drawContextSize = drawContext.size
                // Saved and restored in finally, so the scale cannot leak into later drawing even
                // if a draw call throws. The captured size is put back at the same time.
                drawContext.canvas.save()
                try {
                    drawContext.transform.scale(scale, scale, Offset.Zero)
                    val center = Offset(48f, 48f)
                    // Outer disc nearly fills the 96-unit space around the centre.
                    drawCircle(
                        brush = Brush.linearGradient(
                            0f to palette.outerStart,
                            0.389252f to palette.outerMiddleStart,
                            0.487289f to palette.outerMiddleEnd,
                            1f to palette.outerEnd,
                            start = Offset(35f, 3.5f),
                            end = Offset(62.5f, 91f),
                        ),
                        radius = 46.9091f,
                        center = center,
                    )
                    drawCircle(
                        color = palette.edgeBorder,
                        radius = 46.9091f,
                        center = center,
                        style = Stroke(width = 2.18182f),
                    )
                    // The inner ring is stroked at radius 34, inside the outer disc.
                    drawCircle(
                        brush = Brush.linearGradient(
                            listOf(palette.ringStart, palette.ringEnd),
                            start = Offset(66f, 67.5f),
                            end = Offset(26f, 18f),
                        ),
                        radius = 34f,
                        center = center,
                        style = Stroke(width = 3.49091f),
                    )
                    // The glyph is filled first, then outlined with a gradient stroke on top.
                    drawPath(path = path, color = palette.glyphFill)
                    drawPath(
                        path = path,
                        brush = Brush.linearGradient(
                            listOf(palette.glyphStrokeStart, palette.glyphStrokeEnd),
                            start = Offset(36.5f, 27.5f),
                            end = Offset(56.5f, 64.5f),
                        ),
                        style = Stroke(width = 2.18182f),
                    )
                } finally {
                    drawContext.canvas.restore()
                    drawContext.size = drawContextSize
                }
            }
        }
    }
}

/**
 * Clamped to 0..1. Example: frame 13 over 9..17 gives 0.5; frame 5 gives 0, and frame 20 gives 1.
 * Every caller passes end greater than start.
 */
private fun segmentProgress(frame: Float, start: Float, end: Float): Float {
    return ((frame - start) / (end - start)).coerceIn(0f, 1f)
}

/**
 * Progress is not clamped here; callers pass values already limited to 0..1.
 */
private fun lerpDp(start: Dp, end: Dp, progress: Float): Dp = start + (end - start) * progress

/** Coin rotation in degrees for the given entrance frame. */
public fun entranceCoinRotation(frame: Float): Float {
    // Flips 0→90° over frames 9–14 and 90→180° over 14–20, holds 180° until 47, then turns back
    // 180→90° over 47–51 and 90→0° over 51–58. Frame 58 ends at 0°.
    return when {
        frame < 9f -> 0f
        frame <= 14f -> CoinFirstHalfEasing.transform(segmentProgress(frame, 9f, 14f)) * 90f
        frame <= 20f -> 90f + CoinSecondHalfEasing.transform(segmentProgress(frame, 14f, 20f)) * 90f
        frame < 47f -> 180f
        frame <= 51f -> 180f - CoinFirstHalfEasing.transform(segmentProgress(frame, 47f, 51f)) * 90f
        else -> 90f * (1f - CoinSecondHalfEasing.transform(segmentProgress(frame, 51f, 58f)))
    }
}

/** Eased digit roll progress for the given frame segment. */
public fun rewardDigitRollProgress(frame: Float, start: Float, end: Float): Float =
    DigitRollEasing.transform(segmentProgress(frame, start, end))

/**
 * Draws one digit as a clipped 20dp-tall window over a vertical strip of digits, sliding by
 * progress so the strip ends on the given digit. position counts digits from the left, starting at
 * 0.
 */
@Composable
private fun RewardDigitReel(
    digit: Int,
    position: Int,
    progress: Float,
    blurProgress: Float,
    mode: RewardReelMode,
    color: Color,
    style: TextStyle,
) {
    val density = LocalDensity.current
    val measurer = rememberTextMeasurer()
    val numericStyle = style.copy(fontFeatureSettings = "tnum")
    // Measured from "0" with tabular figures, so every digit gets the same width. It is at least
    // 1dp even if measurement yields 0.
    val digitWidth = with(density) { measurer.measure("0", numericStyle).size.width.toDp() }
        .coerceAtLeast(1.dp)
    // Near the end the reel is replaced by a plain centred digit, skipping the clip and the blur.
    if (progress >= 0.999f) {
        Box(
            modifier = Modifier.width(digitWidth).height(20.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                digit.toString(),
                color = color,
                style = numericStyle,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
        return
    }

    val tensReel = position == 0
    val extraDigits = when (mode) {
        // In Entrance mode the first digit counts up from 0, and digit 0 takes a full ten steps.
        // Later digits take min(9, 2 × position + 4) steps, so position 1 rolls 6 rows.
        RewardReelMode.Entrance -> if (tensReel) (if (digit == 0) 10 else digit) else min(9, position * 2 + 4)
        RewardReelMode.Toast -> if (tensReel) digit + 10 else (10 - digit) % 10 + 10
    }
    // The first digit's strip reads 0,1,2…, ending on the digit at index extraDigits. Other strips
    // read digit, digit−1…, starting on the digit at index 0.
    val sequence = List(extraDigits + 1) { index -> if (tensReel) index % 10 else (digit - index + 100) % 10 }
    val totalTravel = extraDigits * 20f
    // The first digit travels forward to the end of its strip, and the others travel back to index
    // 0. Both therefore land on the target. Example: digit 5 at position 1 with progress 0.5 has
    // travel 60, which shows row 3, the digit "2".
    val travel = if (tensReel) totalTravel * progress else totalTravel * (1f - progress)
    val rawIndex = floor((travel / 20f).toDouble()).toInt()
    // Clamping keeps the index valid when progress reaches either end.
    val startIndex = rawIndex.coerceIn(0, extraDigits)
    // offset is 0 or negative: how far the current row has scrolled up past the window's top.
    val offset = -(travel - startIndex * 20f)
    // Entrance blur grows with position: 0.8dp for the first digit, capped at 1.6dp from position
    // 4. Toast reels never blur.
    val maxBlur = when (mode) {
        RewardReelMode.Entrance -> min(1.6f, position * 0.2f + 0.8f)
        RewardReelMode.Toast -> 0f
    }
    val blur = pointReelBlur(blurProgress, maxBlur)
    Box(
        modifier = Modifier.width(digitWidth).height(20.dp).clipToBounds(),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (blur > 0f) Modifier.blur(blur.dp, BlurredEdgeTreatment.Rectangle) else Modifier,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            ((startIndex..min(startIndex + 1, extraDigits)).forEach { index ->
                val rowOffset = (index - startIndex) * 20f + offset
                // Only the current row and the next one are composed; the 20dp clip hides
                // everything else.
                Box(
                    modifier = Modifier
                        .width(digitWidth)
                        .height(20.dp)
                        .graphicsLayer { translationY = with(density) { rowOffset.dp.toPx() } },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        sequence[index].toString(),
                        color = color,
                        style = numericStyle,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                }
            })
        }
    }
}

/** Blur peaks at 30% progress, halves by 70% and fades to zero at completion. */
public fun pointReelBlur(progress: Float, maxBlur: Float): Float {
    // No blur outside the open interval (0, 1) or when maxBlur is not positive, so settled digits
    // stay sharp.
    if (maxBlur <= 0f || progress <= 0f || progress >= 1f) return 0f
    return when {
        // Example: maxBlur 1 gives 1 at progress 0.3, 0.5 at 0.7, and 0 at 1, because the cubic
        // easing maps 0 to 0 and 1 to 1.
        progress <= 0.3f -> maxBlur * DigitRollEasing.transform(progress / 0.3f)
        progress <= 0.7f -> maxBlur - 0.5f * maxBlur * DigitRollEasing.transform((progress - 0.3f) / 0.4f)
        else -> 0.5f * maxBlur * (1f - DigitRollEasing.transform((progress - 0.7f) / 0.3f))
    }
}

/**
 * Draws "+" and then the formatted points character by character. Digits become RewardDigitReel
 * instances, and separators stay as plain text. blurProgress defaults to the motion progress.
 */
@Composable
public fun ActivityRewardPointReel(
    formattedPoints: String,
    progress: Float,
    blurProgress: Float = progress,
    mode: RewardReelMode,
    color: Color,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
) {
    val numericStyle = textStyle.copy(fontFeatureSettings = "tnum")
    Row(
        modifier = modifier.height(20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = "+",
            modifier = Modifier.height(20.dp).wrapContentHeight(Alignment.CenterVertically),
            color = color,
            style = numericStyle,
            maxLines = 1,
        )
        // Positions count digits only, so in "1,234" the digits get positions 0–3 and the comma
        // gets none.
        var digitPosition = 0
        for (character in formattedPoints) {
            if (character.isDigit()) {
                RewardDigitReel(
                    digit = character.digitToInt(),
                    position = digitPosition,
                    progress = progress,
                    blurProgress = blurProgress,
                    mode = mode,
                    color = color,
                    style = numericStyle,
                )
                digitPosition++
            } else {
                Text(
                    text = character.toString(),
                    modifier = Modifier.height(20.dp).wrapContentHeight(Alignment.CenterVertically),
                    color = color,
                    style = numericStyle,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Negative values become 0. Example: 1234567 reverses to "7654321", chunks to "765,432,1" and
 * reverses back to "1,234,567".
 */
public fun formatActivityRewardPoints(points: Long): String =
    points.coerceAtLeast(0L).toString()
        .reversed()
        .chunked(3)
        .joinToString(",")
        .reversed()

// Membership levels map to coin palettes; missing or unknown levels use the default set.
private fun commerceEntryCoinPalette(level: Int?) = when {
    // Each branch supplies the same twelve colours. In every set, edgeEnd repeats outerMiddleStart
    // and edgeBorder repeats outerMiddleEnd.
    level == 112 || level == 125 -> CommerceEntryCoinPalette(
        outerStart = Color(0xFFC4D1E0), outerMiddleStart = Color(0xFFE2EAF1),
        outerMiddleEnd = Color(0xFFBDD0E0), outerEnd = Color(0xFFEBF3FA),
        edgeStart = Color(0xFFCEE2EF), edgeEnd = Color(0xFFE2EAF1),
        edgeBorder = Color(0xFFBDD0E0), ringStart = Color(0xFFDFE9F1),
        ringEnd = Color(0xFF9DBBD7), glyphStrokeStart = Color(0xFF8BAFCC),
        glyphStrokeEnd = Color(0xFF5B85AD), glyphFill = Color(0xFFE6F4FE),
    )
    level == 114 || level == 2200 -> CommerceEntryCoinPalette(
        outerStart = Color(0xFFC2B6CC), outerMiddleStart = Color(0xFFE8DEF0),
        outerMiddleEnd = Color(0xFFCEBADF), outerEnd = Color(0xFFF6F1FB),
        edgeStart = Color(0xFFD6CAEB), edgeEnd = Color(0xFFE8DEF0),
        edgeBorder = Color(0xFFCEBADF), ringStart = Color(0xFFE9E1F0),
        ringEnd = Color(0xFFB599CF), glyphStrokeStart = Color(0xFFB89FCF),
        glyphStrokeEnd = Color(0xFF8D73A5), glyphFill = Color(0xFFF1EBF7),
    )
    level == 116 || level == 135 || level == 2300 -> CommerceEntryCoinPalette(
        outerStart = Color(0xFFE0C1BB), outerMiddleStart = Color(0xFFF0DFDA),
        outerMiddleEnd = Color(0xFFD2AAA2), outerEnd = Color(0xFFFAF0EB),
        edgeStart = Color(0xFFF4CCC5), edgeEnd = Color(0xFFF0DFDA),
        edgeBorder = Color(0xFFD2AAA2), ringStart = Color(0xFFF0D8CF),
        ringEnd = Color(0xFFECAD95), glyphStrokeStart = Color(0xFFE29D7D),
        glyphStrokeEnd = Color(0xFFCD8071), glyphFill = Color(0xFFF8DBD7),
    )
    level == 118 || level == 2400 -> CommerceEntryCoinPalette(
        outerStart = Color(0xFFAAA8E1), outerMiddleStart = Color(0xFFD2D0F5),
        outerMiddleEnd = Color(0xFF8D92CB), outerEnd = Color(0xFFF4E3F2),
        edgeStart = Color(0xFFCDCBFB), edgeEnd = Color(0xFFD2D0F5),
        edgeBorder = Color(0xFF8D92CB), ringStart = Color(0xFFC8C6F0),
        ringEnd = Color(0xFF8580D2), glyphStrokeStart = Color(0xFF6F69B1),
        glyphStrokeEnd = Color(0xFF48448F), glyphFill = Color(0xFFDEDDF3),
    )
    else -> CommerceEntryCoinPalette(
        outerStart = Color(0xFFC9CDD6), outerMiddleStart = Color(0xFFDDE1E7),
        outerMiddleEnd = Color(0xFFA5A8AE), outerEnd = Color(0xFFEBEDF2),
        edgeStart = Color(0xFFCCCFD4), edgeEnd = Color(0xFFDDE1E7),
        edgeBorder = Color(0xFFA5A8AE), ringStart = Color(0xFFE4E7EA),
        ringEnd = Color(0xFF9AA3B7), glyphStrokeStart = Color(0xFFA1A9BA),
        glyphStrokeEnd = Color(0xFF6F7A90), glyphFill = Color(0xFFE4E7EA),
    )
}

/**
 * Glyph outline in the coin's 96-unit coordinate space, drawn filled and stroked on the face.
 */
private const val EntranceCoinGlyphPathData =
    "M44.2881 26.0908H44.2891C46.6782 26.0908 48.5703 26.5038 50.167 27.25C51.5649 27.9034 52.7817 28.8332 53.9277 30.042L54.415 30.5771C57.6856 34.3131 59.4085 39.5131 61.5723 44.9551C63.6934 50.29 66.2231 55.7772 71.1943 59.4346C71.5141 59.6698 71.8455 59.8949 72.1855 60.1143C72.159 60.1532 72.131 60.1983 72.0967 60.2471C71.9803 60.4128 71.7888 60.6076 71.5127 60.8633C71.2722 61.0859 70.9291 61.3878 70.6689 61.6719C69.0629 63.4255 67.0151 64.6663 64.2451 65.0088C61.0145 65.4078 59.0823 64.7546 57.3164 63.9844C55.6444 63.2551 53.8862 62.2785 51.3984 62.1758L50.8984 62.168C48.4063 62.168 47.0202 63.1294 45.6572 63.8936C44.3677 64.6165 42.8626 65.334 39.8398 65.3398C35.2437 64.9964 32.128 63.2336 30.124 60.4219C28.0802 57.554 27.0909 53.4529 27.0908 48.2773C27.0908 43.193 28.6982 37.5925 31.6816 33.291C34.6546 29.0047 38.9248 26.0888 44.2881 26.0908Z"

/**
 * The offscreen layer makes DstIn scale only this modifier's own pixels by the gradient alpha,
 * fading content in from the left.
 */
private fun Modifier.softLeftEdgeMask(fadeWidth: Dp): Modifier =
    graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .drawWithContent {
            drawContent()
            // Example: a 48px fade over a 200px width puts full opacity at 0.24 of the width.
            val end = (fadeWidth.toPx() / size.width).coerceIn(0f, 1f)
            drawRect(
                brush = Brush.horizontalGradient(
                    0f to Color.Transparent,
                    end to Color.Black,
                    1f to Color.Black,
                ),
                blendMode = BlendMode.DstIn,
            )
        }

private fun Modifier.softRightEdgeMask(fadeWidth: Dp): Modifier =
    if (fadeWidth <= 0.dp) this else {
        graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .drawWithContent {
                drawContent()
                val fade = fadeWidth.toPx().coerceAtMost(size.width)
                // Example: a 64px fade over a 200px width keeps content opaque up to 0.68, then
                // fades it to transparent at the right edge.
                val start = ((size.width - fade) / size.width).coerceIn(0f, 1f)
                drawRect(
                    brush = Brush.horizontalGradient(
                        0f to Color.Black,
                        start to Color.Black,
                        1f to Color.Transparent,
                    ),
                    blendMode = BlendMode.DstIn,
                )
            }
    }
