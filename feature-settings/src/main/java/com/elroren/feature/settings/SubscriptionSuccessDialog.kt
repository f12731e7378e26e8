/*
 * Renders the dialog shown after a subscription purchase succeeds. It has a check-mark header and
 * an activation message with an optional points line. Below those come an optional benefits list,
 * either an App Store cancellation notice or a plain notification, and a confirm button. The
 * dialog sits inside SubscriptionDialogFrame, whose full-screen overlay runs a one-shot confetti
 * burst keyed on the presentation and removed through its onFinished callback. The particles come
 * from a seeded generator, so the burst is drawn the same way each time, and their paths are
 * computed per frame from one linear progress value.
 */
package com.elroren.feature.settings

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.style.TextAlign

import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlin.math.sin
import kotlin.random.Random

/**
 * Fallback notice text for SubscriptionSuccessAppleNotice when no notice argument is given; the
 * dialog itself passes the value from presentation.copy instead, and likewise for the guide text
 * below.
 */
private const val AppleSubscriptionNotice = "您的原套餐在iOS端订阅，取消可避免继续扣费，"

private const val AppleGuideText = "如何取消？"

/**
 * Tag of the clickable link annotation wrapped around the cancel text inside the notice's
 * annotated string.
 */
private const val AppleGuideAnnotation = "app_store_guide"

/**
 * Number of particles built per burst by subscriptionSuccessConfettiParticles.
 */
private const val SubscriptionSuccessConfettiParticleCount = 60

/**
 * Length of the single linear run of progress from 0 to 1; internal, so it is visible across the
 * module.
 */
internal const val SubscriptionSuccessConfettiDurationMillis = 900

/**
 * Default seed; a fixed seed makes every burst lay out its particles identically.
 */
private const val SubscriptionSuccessConfettiSeed = 20260829

/**
 * 900 ms becomes 0.9 s, the physics time reached when progress hits 1.
 */
private const val SubscriptionSuccessConfettiDurationSeconds = SubscriptionSuccessConfettiDurationMillis / 1000f

/**
 * Share of the run spent fading: alpha stays 1 until progress 0.65, then falls linearly, for
 * example (1 - 0.8) / 0.35 ≈ 0.57 at progress 0.8, down to 0 at progress 1.
 */
private const val SubscriptionSuccessConfettiFadeFraction = 0.35f

/**
 * Burst origin as a fraction of canvas height measured from the top; horizontally it is centered.
 */
private const val SubscriptionSuccessConfettiOriginY = 0.62f

/**
 * Horizontal speed bound in dp per second; each particle draws velocityX uniformly from -430 to
 * 430.
 */
private const val SubscriptionSuccessConfettiHorizontalVelocity = 430f

/**
 * Upward speeds run from 580 to 860 dp per second and are stored negative, because screen y grows
 * downward.
 */
private const val SubscriptionSuccessConfettiMinimumUpwardVelocity = 580f

private const val SubscriptionSuccessConfettiUpwardVelocityRange = 280f

/**
 * Downward acceleration in dp per second squared. A particle launched at -580 peaks after 580 /
 * 1100 ≈ 0.53 s. At 0.9 s it sits at -580·0.9 + 1100·0.81 / 2 ≈ -76.5 dp, still above the origin.
 */
private const val SubscriptionSuccessConfettiGravity = 1_100f

/**
 * Peak sideways sine offset in dp added to each particle's horizontal path.
 */
private const val SubscriptionSuccessConfettiWobbleDp = 10f

/**
 * Bound for colorIndex; it must match the six-entry palette in SubscriptionSuccessConfetti, or the
 * palette lookup goes out of range.
 */
private const val SubscriptionSuccessConfettiColorCount = 6

/**
 * 2π as a Float, used to turn cycles into radians for the wobble and to draw a random starting
 * phase.
 */
private const val FullCircleRadians = (Math.PI * 2.0).toFloat()

/**
 * onConfirm defaults to onDismiss, so the confirm button closes the dialog unless a caller
 * supplies another action. onOpenAppStoreGuide only fires from the link in the App Store notice.
 */
@Composable
fun SubscriptionSuccessDialog(
    presentation: SubscriptionSuccessPresentation,
    onDismiss: () -> Unit,
    onOpenAppStoreGuide: () -> Unit,
    onConfirm: () -> Unit = onDismiss,
) {
    // Keyed on presentation, so a new presentation recreates the flag as true and replays the
    // confetti. onFinished flips it to false, which drops the overlay from composition.
    var confettiVisible by remember(presentation) { mutableStateOf(true) }
    // Fills the upgradedToPlan template with the plan name under the "planName" key; the result
    // serves both as the visible title and as the pane title.
    val headerText = formatSubscriptionPurchaseCopy(
        presentation.copy.upgradedToPlan,
        mapOf("planName" to presentation.planName),
    )
    // The confetti goes into the frame's fullScreenOverlay slot, kept apart from the dialog's
    // content column.
    SubscriptionDialogFrame(
        onDismiss = onDismiss,
        maximumHeightInset = CozeTokens.Spacing.app(100),
        fullScreenOverlay = {
            if (confettiVisible) {
                // Passing presentation as key ties the particle list, the progress and the launch
                // effect to this presentation.
                SubscriptionSuccessConfetti(
                    key = presentation,
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("subscription_success_confetti"),
                    onFinished = { confettiVisible = false },
                )
            }
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("subscription_success_dialog")
                .semantics {
                    // paneTitle names the dialog pane for accessibility services, and the polite
                    // live region lets them announce changes without interrupting current speech.
                    paneTitle = headerText
                    liveRegion = LiveRegionMode.Polite
                },
        ) {
            SubscriptionSuccessHeader(headerText)
            Spacer(Modifier.height(CozeTokens.Spacing.app(8)))
            // weight with fill = false lets this block shrink when the dialog is
            // height-constrained without growing past its content. heightIn caps it at 240, and
            // verticalScroll keeps overflowing benefits reachable.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .heightIn(max = CozeTokens.Spacing.app(240))
                    .verticalScroll(rememberScrollState())
                    .testTag("subscription_success_message"),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
            ) {
                Text(
                    text = subscriptionSuccessActivatedText(presentation.creditedPoints, presentation.copy),
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("subscription_success_activated_message"),
                    color = SettingsSecondaryText,
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.sm14,
                )
                // An empty list skips the whole benefits block, divider included.
                if (presentation.benefits.isNotEmpty()) {
                    SubscriptionSuccessBenefits(presentation.benefits)
                }
            }
            Spacer(Modifier.height(CozeTokens.Spacing.app(20)))
            // The App Store guide takes precedence over the notification; a blank or
            // whitespace-only notification shows nothing.
            if (presentation.showOldAppleSubscriptionGuide) {
                SubscriptionSuccessAppleNotice(
                    onOpenAppStoreGuide = onOpenAppStoreGuide,
                    notice = presentation.copy.iosOriginalSubscriptionNotice,
                    cancelText = presentation.copy.howToCancel,
                )
            } else if (presentation.notification.isNotBlank()) {
                SubscriptionSuccessNotice(presentation.notification)
            }
            // This is the two branches above combined, so the gap appears exactly when a notice
            // row was drawn.
            if (presentation.showOldAppleSubscriptionGuide || presentation.notification.isNotBlank()) {
                Spacer(Modifier.height(CozeTokens.Spacing.app(8)))
            }
            CozeButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("subscription_success_confirm"),
                variant = ButtonVariant.Primary,
                size = ButtonSize.Large,
                onClick = onConfirm,
                content = { Text(text = presentation.copy.confirm) },
            )
        }
    }
}

/**
 * Circular badge with a check icon above the title. The icon is marked decorative with a null
 * content description, leaving the heading semantics on the title text.
 */
@Composable
private fun SubscriptionSuccessHeader(title: String) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(SubscriptionSuccessDialogMetrics.HeaderIconContainerSize)
                .background(CozeTheme.colorScheme.alphaBlack95, CircleShape)
                .testTag("subscription_success_header_icon"),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.circleCheckBig,
                contentDescription = null,
                modifier = Modifier
                    .size(SubscriptionSuccessDialogMetrics.HeaderIconSize)
                    .testTag("subscription_success_header_glyph"),
                tint = SettingsPrimaryText,
            )
        }
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("subscription_success_title")
                .semantics { heading() },
            color = SettingsPrimaryText,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.lg18Medium,
        )
    }
}

/**
 * A divider, then one row per benefit string with a check icon and wrapping text. weight(1f) on
 * the text lets long lines wrap beside the fixed 16 icon instead of pushing it aside.
 */
@Composable
private fun SubscriptionSuccessBenefits(benefits: List<String>, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag("subscription_success_benefits"),
        verticalArrangement = Arrangement.Top,
    ) {
        Divider(color = CozeTheme.colorScheme.border2)
        Column(
            modifier = Modifier.padding(top = CozeTokens.Spacing.app(16)),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        ) {
            benefits.forEach { benefit ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                    verticalAlignment = Alignment.Top,
                ) {
                    Icon(
                        imageVector = CozeIcons.check,
                        contentDescription = null,
                        modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                        tint = SettingsSecondaryText,
                    )
                    Text(
                        text = benefit,
                        modifier = Modifier.weight(1f),
                        color = SettingsSecondaryText,
                        style = CozeTokens.Typography.xs12,
                    )
                }
            }
        }
    }
}

/**
 * Builds an annotated string whose trailing cancel text is a clickable link calling
 * onOpenAppStoreGuide; notice and cancelText default to the constants above.
 */
@Composable
private fun SubscriptionSuccessAppleNotice(
    onOpenAppStoreGuide: () -> Unit,
    notice: String = AppleSubscriptionNotice,
    cancelText: String = AppleGuideText,
    modifier: Modifier = Modifier,
) {
    val text = buildAnnotatedString {
        append(notice)
        // withLink wraps only what is appended inside its block, so the notice stays plain and
        // only cancelText gets the link color and click handler.
        withLink(
            LinkAnnotation.Clickable(
                tag = AppleGuideAnnotation,
                styles = TextLinkStyles(
                    style = SpanStyle(color = SettingsLinkText),
                ),
                linkInteractionListener = { onOpenAppStoreGuide() },
            ),
        ) {
            append(cancelText)
        }
    }
    SubscriptionSuccessNoticeRow(
        modifier = modifier.testTag("subscription_success_apple_notice"),
    ) {
        Text(
            modifier = Modifier
                .weight(1f)
                .testTag("subscription_success_app_store_guide"),
            text = text,
            style = CozeTokens.Typography.xs12.copy(color = SettingsTertiaryText),
        )
    }
}

/**
 * Plain notification variant sharing the info-icon row.
 */
@Composable
private fun SubscriptionSuccessNotice(text: String, modifier: Modifier = Modifier) {
    SubscriptionSuccessNoticeRow(
        modifier = modifier.testTag("subscription_success_notice"),
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = text,
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.xs12,
        )
    }
}

/**
 * Shared row: a 14 info icon, then caller content in RowScope, so the content can use weight to
 * take the remaining width.
 */
@Composable
private fun SubscriptionSuccessNoticeRow(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            imageVector = CozeIcons.info,
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.app(14)),
            tint = SettingsTertiaryText,
        )
        content()
    }
}

/**
 * Draws a one-shot burst and calls onFinished once the progress animation completes; a new key
 * restarts it.
 */
@Composable
private fun SubscriptionSuccessConfetti(
    key: Any?,
    modifier: Modifier = Modifier,
    onFinished: () -> Unit,
) {
    // The scope's context carries the composition's MotionDurationScale, and a missing element
    // counts as scale 1. The check is remembered per scope, so it is evaluated once.
    val coroutineScope = rememberCoroutineScope()
    // Skip the confetti entirely when animations are disabled (motion scale of zero).
    val animationsEnabled = remember(coroutineScope) {
        (coroutineScope.coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f) > 0f
    }
    // Returning here draws nothing and starts no animation.
    if (!animationsEnabled) return

    // Both are recreated when key changes, so a new presentation starts from fresh progress and a
    // fresh list.
    val progress = remember(key) { Animatable(0f) }
    val particles = remember(key) { subscriptionSuccessConfettiParticles() }
    // Holds the latest onFinished, so the effect, which lambda changes do not restart, still calls
    // the current one.
    val finishedCallback by rememberUpdatedState(onFinished)
    // Restarted when key changes, and snapTo resets progress first. If the effect is cancelled
    // mid-run, animateTo throws and finishedCallback is skipped.
    LaunchedEffect(key) {
        progress.snapTo(0f)
        progress.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = SubscriptionSuccessConfettiDurationMillis, easing = LinearEasing),
        )
        finishedCallback()
    }

    // Order matters: colorIndex 0 to 5 picks from this list.
    val palette = listOf(
        CozeTheme.colorScheme.blue2,
        CozeTheme.colorScheme.purple2,
        CozeTheme.colorScheme.pink2,
        CozeTheme.colorScheme.green2,
        CozeTheme.colorScheme.yellow2,
        CozeTheme.colorScheme.orange2,
    )
    // progress.value is read inside the draw block, so each animation frame re-runs only the
    // drawing.
    Canvas(modifier = modifier) {
        // Physics time in seconds; progress 0.5 gives 0.45 s.
        val time = progress.value * SubscriptionSuccessConfettiDurationSeconds
        val origin = Offset(
            x = size.width / 2f,
            y = size.height * SubscriptionSuccessConfettiOriginY,
        )
        // Particles fade out during the last part of the animation.
        val alpha = ((1f - progress.value) / SubscriptionSuccessConfettiFadeFraction).coerceIn(0f, 1f)
        // Wobble is a sine in dp. A particle at 2 cycles per second swings through a full ±10 dp
        // cycle every 0.5 s.
        particles.forEach { particle ->
            val wobble = sin(
                particle.wobblePhase + particle.wobbleCyclesPerSecond * time * FullCircleRadians,
            ) * SubscriptionSuccessConfettiWobbleDp
            // Ballistic motion in dp, converted to pixels.
            val position = Offset(
                x = origin.x + (particle.velocityX * time + wobble) * density,
                y = origin.y +
                    (particle.velocityY * time + SubscriptionSuccessConfettiGravity * time * time / 2f) * density,
            )
            // Pixel size; this shadows the canvas size for the rest of the block.
            val size = particle.sizeDp * density
            val color = palette[particle.colorIndex].copy(alpha = alpha)
            // Round particles use size as their radius. The others are rectangles 2·size by
            // 1.1·size, centered on position because topLeft subtracts half of each side.
            if (particle.round) {
                drawCircle(color = color, radius = size, center = position)
            } else {
                // Rotation pivots on the particle center and grows with time. A 360 deg/s spinner
                // starting at 180 ends at 180 + 360·0.9 = 504 degrees.
                rotate(degrees = particle.initialRotation + particle.spinDegreesPerSecond * time, pivot = position) {
                    drawRect(
                        color = color,
                        topLeft = position - Offset(size, size * 0.55f),
                        size = Size(size * 2f, size * 1.1f),
                    )
                }
            }
        }
    }
}

/**
 * Builds 60 particles from a seeded Random. The order of draws below fixes which random value
 * feeds which field, so reordering or adding a draw changes every later particle. Sizes run 2.5 to
 * 5 dp, start rotations 0 to 180, spin 180 to 720 deg/s and wobble 1.5 to 3.5 cycles/s, and about
 * half the particles are round.
 */
internal fun subscriptionSuccessConfettiParticles(
    seed: Int = SubscriptionSuccessConfettiSeed,
): List<SubscriptionSuccessConfettiParticle> {
    val random = Random(seed)
    return List(SubscriptionSuccessConfettiParticleCount) {
        SubscriptionSuccessConfettiParticle(
            velocityX = -SubscriptionSuccessConfettiHorizontalVelocity +
                random.nextFloat() * SubscriptionSuccessConfettiHorizontalVelocity * 2f,
            velocityY = -SubscriptionSuccessConfettiMinimumUpwardVelocity -
                random.nextFloat() * SubscriptionSuccessConfettiUpwardVelocityRange,
            sizeDp = 2.5f + random.nextFloat() * 2.5f,
            colorIndex = random.nextInt(SubscriptionSuccessConfettiColorCount),
            initialRotation = random.nextFloat() * 180f,
            spinDegreesPerSecond = 180f + random.nextFloat() * 540f,
            wobblePhase = FullCircleRadians * random.nextFloat(),
            wobbleCyclesPerSecond = random.nextFloat() * 2f + 1.5f,
            round = random.nextBoolean(),
        )
    }
}

/**
 * Appends the activation sentence, then the credited-points template filled under the "points"
 * key. A blank creditedPoints yields only copy.newPlanActivated, and copy defaults to a fresh
 * SubscriptionPurchaseCopy.
 */
internal fun subscriptionSuccessActivatedText(
    creditedPoints: String,
    copy: SubscriptionPurchaseCopy = SubscriptionPurchaseCopy(),
): String = buildString {
    append(copy.newPlanActivated)
    if (creditedPoints.isNotBlank()) {
        append(
            formatSubscriptionPurchaseCopy(
                copy.creditedPoints,
                mapOf("points" to creditedPoints),
            ),
        )
    }
}
