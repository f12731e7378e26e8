/*
 * Renders the voiceprint recording screen: a static header icon, a live level wave, an instruction
 * line and a reading prompt, plus a press-and-hold record button, a countdown toast and an upload
 * toast. VoiceprintRecording maps the incoming UI state through
 * resolveListeningVoiceprintRecordingPresentation into one presentation object that drives the
 * button, both toasts and the instruction text. The hold state is kept locally and shared between
 * the gesture callbacks and a status effect, so start and end callbacks are each forwarded at most
 * once per hold. The wave samples the recording level on a fixed timer and passes each sample to
 * resolveListeningVoiceprintWaveHeight for bar heights.
 */
package com.elroren.feature.listening

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import com.elroren.ui.components.toast.CozeToast
import com.elroren.ui.components.toast.ToastPosition
import com.elroren.ui.components.toast.ToastVariant
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import torletor.features_listening.generated.resources.Res
import torletor.features_listening.generated.resources.listening_voiceprint_speech
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource

/**
 * Per-bar base heights for the wave; its size sets the bar count (12) and its maximum (46) is the
 * height ceiling passed to the shared waveform resolver.
 */
internal val ListeningVoiceprintWaveBaseHeights = listOf(14, 14, 14, 28, 46, 20, 28, 46, 28, 14, 14, 14)
/**
 * Floor height handed to the waveform resolver for quiet or inactive bars.
 */
private const val VOICEPRINT_WAVE_MIN_HEIGHT = 14
/**
 * Level threshold handed to the waveform resolver as its sound cutoff.
 */
private const val VOICEPRINT_WAVE_SOUND_THRESHOLD = 0.18f
/**
 * Interval between level samples; each tick shifts the wave one bar to the left.
 */
private const val VOICEPRINT_WAVE_SAMPLE_INTERVAL_MILLIS = 250L

/**
 * Composes the whole recording screen and owns the local hold flag; the parent supplies state and
 * the raw hold callbacks, which are wrapped so repeated touch events cannot double-fire them.
 */
@Composable
internal fun VoiceprintRecording(
    state: ListeningVoiceprintUiState,
    onHoldStart: () -> Unit,
    onHoldEnd: () -> Unit,
) {
    val palette = CozeTheme.colorScheme
    val presentation = resolveListeningVoiceprintRecordingPresentation(
        status = state.recordingStatus,
        elapsedMillis = state.recordingElapsedMillis,
    )
    // Starts empty and is filled once by the effect below, so the prompt text is blank on the
    // first frame.
    var readingPrompt by remember { mutableStateOf("") }
    // Kept as a MutableState object rather than a delegated var so the remembered callbacks below
    // read the current value instead of a captured copy.
    val isHolding = remember { mutableStateOf(false) }
    // Keyed on Unit, so the prompt is loaded only once while this composable stays in composition,
    // not on every status change.
    LaunchedEffect(Unit) {
        readingPrompt = loadRandomListeningVoiceprintPrompt()
    }
    // Clears the hold flag once recording moves on to upload, so the button stops its pulse even
    // if the finger is still down; the later lift then finds isHolding false and the end callback
    // is not forwarded again.
    LaunchedEffect(state.recordingStatus) {
        if (
            state.recordingStatus == ListeningVoiceprintRecordingStatus.Processing ||
            state.recordingStatus == ListeningVoiceprintRecordingStatus.Success
        ) {
            isHolding.value = false
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The large bottom padding keeps the text column clear of the record button, which is
        // aligned to the bottom of the outer Box.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = CozeTokens.Spacing.app(16),
                    top = CozeTokens.Spacing.app(112),
                    end = CozeTokens.Spacing.app(16),
                    bottom = CozeTokens.Spacing.app(220),
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(Res.drawable.listening_voiceprint_speech),
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(64)),
                colorFilter = ColorFilter.tint(palette.text1),
            )
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(20)))
            // Only the Recording status animates the wave; every other status resets it to flat
            // bars.
            VoiceprintRecordingWave(
                active = state.recordingStatus == ListeningVoiceprintRecordingStatus.Recording,
                level = state.recordingLevel,
            )
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(24)))
            Column(
                modifier = Modifier
                    .widthIn(max = CozeTokens.Spacing.app(320))
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = presentation.instruction,
                    modifier = Modifier.fillMaxWidth(),
                    color = palette.text3,
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.base16,
                )
                Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(16)))
                Text(
                    text = readingPrompt,
                    color = palette.text1,
                    style = CozeTokens.Typography.lg18.copy(
                        fontWeight = FontWeight.Medium,
                        lineHeight = 30.sp,
                        letterSpacing = 0.35.sp,
                        lineBreak = LineBreak.Simple,
                    ),
                )
            }
        }
        VoiceprintRecordingButton(
            presentation = presentation,
            isHolding = isHolding.value,
            onHoldStart = remember(onHoldStart) {
                {
                    // Guard keeps onHoldStart idempotent: a second down event during the same hold
                    // does not restart recording.
                    if (!isHolding.value) {
                        isHolding.value = true
                        onHoldStart()
                    }
                }
            },
            onHoldEnd = remember(onHoldEnd) {
                {
                    // Guard means onHoldEnd is forwarded only for a hold that this screen started
                    // and that the status effect has not already cleared.
                    if (isHolding.value) {
                        isHolding.value = false
                        onHoldEnd()
                    }
                }
            },
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = CozeTokens.Spacing.app(64)),
        )
        VoiceprintRecordingCountdownToast(
            message = presentation.countdownToastMessage,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = CozeTokens.Spacing.app(44)),
        )
        // Placed last inside the Box so the upload toast draws over the other content.
        VoiceprintRecordingFeedback(feedback = presentation.feedback)
    }
}

/**
 * Circular hold-to-record button; its colour, spinner, label and enabled state all come from the
 * presentation, while isHolding only adds the scale-up and pulse feedback.
 */
@Composable
internal fun VoiceprintRecordingButton(
    presentation: ListeningVoiceprintRecordingPresentation,
    isHolding: Boolean,
    onHoldStart: () -> Unit,
    onHoldEnd: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val palette = CozeTheme.colorScheme
    // The active look shows either when the status says so or while the finger is down, so the
    // button turns green immediately on press before the status catches up.
    val showActiveColor = presentation.buttonActive || isHolding
    val contentColor = if (showActiveColor) Color.White else palette.text1
    val iconColor = if (showActiveColor) Color.White else palette.transGreen100
    val background = if (showActiveColor) palette.transGreen100 else palette.bg1
    // Grows the button by 4% while held, animating over 200 ms in both directions.
    val scale by animateFloatAsState(
        targetValue = if (isHolding) 1.04f else 1f,
        animationSpec = tween(durationMillis = 200),
    )
    // Disabled buttons are dimmed through the background circle's alpha only; the icon, spinner
    // and label keep full opacity.
    val buttonOpacity = if (presentation.buttonEnabled) 1f else 0.6f
    Box(
        modifier = modifier
            .size(CozeTokens.Spacing.app(112))
            .then(
                if (showActiveColor) {
                    Modifier
                } else {
                    Modifier.shadow(
                        elevation = CozeTokens.Spacing.app(12),
                        shape = CircleShape,
                        ambientColor = palette.alphaBlack20,
                        spotColor = palette.alphaBlack20,
                    )
                },
            )
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .pointerInput(presentation.buttonEnabled, onHoldStart, onHoldEnd) {
                // When disabled, the input block ends immediately and presses are ignored.
                if (!presentation.buttonEnabled) return@pointerInput
                awaitEachGesture {
                    // Holding the button records; lifting or cancelling ends the recording.
                    awaitFirstDown()
                    onHoldStart()
                    // Returns on either release or cancellation, and onHoldEnd runs in both cases,
                    // so a gesture stolen by another handler still ends the recording.
                    waitForUpOrCancellation()
                    onHoldEnd()
                }
            }
            .semantics {
                contentDescription = presentation.buttonContentDescription
                role = Role.Button
            },
        contentAlignment = Alignment.Center,
    ) {
        // The pulse is drawn before the background circle, so it appears behind the button and
        // shows only where it scales beyond the button edge.
        if (isHolding) {
            VoiceprintRecordingPulse(
                color = palette.transGreen100,
                modifier = Modifier.matchParentSize(),
            )
        }
        Box(
            modifier = Modifier
                .matchParentSize()
                .alpha(buttonOpacity)
                .clip(CircleShape)
                .background(background),
        )
        // Spinner mode covers every status except Idle; the label is optional here because
        // Starting, Processing and Success have none.
        if (presentation.showSpinner) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(
                    modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                    color = contentColor,
                    strokeWidth = CozeTokens.Spacing.app(2),
                )
                presentation.buttonLabel?.let { label ->
                    Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(4)))
                    Text(
                        text = label,
                        color = contentColor,
                        style = CozeTokens.Typography.sm14.copy(
                            fontWeight = FontWeight.Medium,
                        ),
                    )
                }
            }
        } else {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(
                    imageVector = CozeIcons.mic,
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                    tint = iconColor,
                )
                Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(4)))
                // Only Idle reaches this branch, and Idle always sets a label, so the null check
                // holds for every status the resolver returns.
                Text(
                    text = checkNotNull(presentation.buttonLabel),
                    color = contentColor,
                    style = CozeTokens.Typography.sm14.copy(
                        fontWeight = FontWeight.Medium,
                    ),
                )
            }
        }
    }
}

/**
 * Maps the feedback value onto a single top toast: hidden for None, a loading toast for Uploading
 * and a success toast for Success.
 */
@Composable
internal fun VoiceprintRecordingFeedback(
    feedback: ListeningVoiceprintRecordingFeedback,
) {
    val visible = feedback != ListeningVoiceprintRecordingFeedback.None
    val message = if (feedback == ListeningVoiceprintRecordingFeedback.Success) "上传成功" else "上传中"
    val variant = if (feedback == ListeningVoiceprintRecordingFeedback.Success) ToastVariant.Success else ToastVariant.Loading
    // Success auto-dismisses after 1.5 s; the loading toast passes 0, and its behaviour with that
    // value is left to CozeToast.
    val duration = if (feedback == ListeningVoiceprintRecordingFeedback.Success) 1_500L else 0L
    CozeToast(
        visible = visible,
        message = message,
        variant = variant,
        position = ToastPosition.Top,
        duration = duration,
    )
}

/**
 * Shows the countdown pill when a message is present; a null message hides it with the exit
 * animation.
 */
@Composable
private fun VoiceprintRecordingCountdownToast(
    message: String?,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        // Enter fades in over 50 ms while scaling up from 90% with an overshooting curve; exit
        // fades and shrinks back to 90% over 150 ms.
        AnimatedVisibility(
            visible = message != null,
            enter = fadeIn(
                animationSpec = tween(
                    durationMillis = 50,
                    easing = LinearEasing,
                ),
            ) + scaleIn(
                animationSpec = tween(
                    durationMillis = 260,
                    easing = CubicBezierEasing(0.34f, 1.56f, 0.64f, 1f),
                ),
                initialScale = 0.9f,
            ),
            exit = fadeOut(
                animationSpec = tween(
                    durationMillis = 150,
                    easing = CubicBezierEasing(0.3f, 0f, 0.9f, 0.6f),
                ),
            ) + scaleOut(
                animationSpec = tween(
                    durationMillis = 150,
                    easing = CubicBezierEasing(0.3f, 0f, 0.9f, 0.6f),
                ),
                targetScale = 0.9f,
            ),
        ) {
            // During the exit animation the message is already null, so orEmpty keeps the Text
            // composable valid while it fades out.
            Text(
                text = message.orEmpty(),
                modifier = Modifier
                    .clip(CircleShape)
                    .background(CozeTokens.Palette.Base.primary)
                    .padding(
                        start = CozeTokens.Spacing.app(15.5f),
                        top = CozeTokens.Spacing.app(8.75f),
                        end = CozeTokens.Spacing.app(15.5f),
                        bottom = CozeTokens.Spacing.app(11.5f),
                    )
                    .semantics { liveRegion = LiveRegionMode.Polite },
                color = CozeTokens.Palette.Base.accent,
                textAlign = TextAlign.Center,
                style = CozeTokens.Typography.sm14.copy(
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.3.sp,
                ),
            )
        }
    }
}

/**
 * Pure mapping from recording status and elapsed time to everything the screen displays, so it can
 * be exercised without composition.
 */
internal fun resolveListeningVoiceprintRecordingPresentation(
    status: ListeningVoiceprintRecordingStatus,
    elapsedMillis: Long,
): ListeningVoiceprintRecordingPresentation {
    // Recording is capped at 30 s; past the cap the remainder clamps to 0 rather than going
    // negative.
    val remainingMillis = (
        30_000L - elapsedMillis
        ).coerceAtLeast(0L)
    // Rounds up to whole seconds: 25_001 ms elapsed leaves 4_999 ms, which becomes (4_999 + 999) /
    // 1_000 = 5, so the display reaches 0 only once the full 30 s has passed.
    val remainingSeconds = ((remainingMillis + 999L) / 1_000L).toInt()
    // The countdown appears only while Recording and only for 5 down to 1 seconds; 24_999 ms
    // elapsed gives 6 and no toast, and 30_000 ms gives 0 and no toast.
    val shouldShowCountdown =
        status == ListeningVoiceprintRecordingStatus.Recording && remainingSeconds in 1..5
    val countdown = remainingSeconds.takeIf { shouldShowCountdown }
    val countdownMessage = countdown?.let { "距离录制上限时间还剩 ${it}s" }
    // Each branch sets all fields explicitly; Idle is the only status with showSpinner false, and
    // the button code depends on Idle also having a label.
    return when (status) {
        ListeningVoiceprintRecordingStatus.Idle -> ListeningVoiceprintRecordingPresentation(
            instruction = "请按住录制按钮，朗读以下内容",
            remainingSeconds = remainingSeconds,
            buttonEnabled = true,
            buttonActive = false,
            showSpinner = false,
            buttonLabel = "长按录制",
            buttonContentDescription = "按住录入声纹",
            countdownToastMessage = countdownMessage,
            feedback = ListeningVoiceprintRecordingFeedback.None,
        )

        // Starting already shows the active colour and spinner, and keeps the button enabled so
        // the release still ends the hold.
        ListeningVoiceprintRecordingStatus.Starting -> ListeningVoiceprintRecordingPresentation(
            instruction = "正在启动麦克风",
            remainingSeconds = remainingSeconds,
            buttonEnabled = true,
            buttonActive = true,
            showSpinner = true,
            buttonLabel = null,
            buttonContentDescription = "松开结束声纹录入",
            countdownToastMessage = countdownMessage,
            feedback = ListeningVoiceprintRecordingFeedback.None,
        )

        ListeningVoiceprintRecordingStatus.Recording -> ListeningVoiceprintRecordingPresentation(
            instruction = "请朗读以下内容，松手结束录制",
            remainingSeconds = remainingSeconds,
            buttonEnabled = true,
            buttonActive = true,
            showSpinner = true,
            buttonLabel = "松手结束",
            buttonContentDescription = "松开结束声纹录入",
            countdownToastMessage = countdownMessage,
            feedback = ListeningVoiceprintRecordingFeedback.None,
        )

        // Processing disables the button and raises the uploading toast; Success differs only in
        // its content description and feedback.
        ListeningVoiceprintRecordingStatus.Processing -> ListeningVoiceprintRecordingPresentation(
            instruction = "正在上传",
            remainingSeconds = remainingSeconds,
            buttonEnabled = false,
            buttonActive = true,
            showSpinner = true,
            buttonLabel = null,
            buttonContentDescription = "正在上传声纹",
            countdownToastMessage = countdownMessage,
            feedback = ListeningVoiceprintRecordingFeedback.Uploading,
        )

        ListeningVoiceprintRecordingStatus.Success -> ListeningVoiceprintRecordingPresentation(
            instruction = "正在上传",
            remainingSeconds = remainingSeconds,
            buttonEnabled = false,
            buttonActive = true,
            showSpinner = true,
            buttonLabel = null,
            buttonContentDescription = "声纹上传成功",
            countdownToastMessage = countdownMessage,
            feedback = ListeningVoiceprintRecordingFeedback.Success,
        )
    }
}

/**
 * Scrolling bar wave: a fixed-length list of recent level samples is shifted every tick and each
 * bar animates to its resolved height.
 */
@Composable
private fun VoiceprintRecordingWave(
    active: Boolean,
    level: Float,
) {
    val palette = CozeTheme.colorScheme
    // Levels outside 0..1 are clamped before being sampled.
    val normalizedLevel = level.coerceIn(0f, 1f)
    // Lets the sampling loop read the latest level without restarting the effect on every level
    // change.
    val currentLevel = rememberUpdatedState(normalizedLevel)
    // One sample per bar, starting silent.
    val samples = remember { mutableStateOf(List(ListeningVoiceprintWaveBaseHeights.size) { 0f }) }
    // Keyed on active: turning recording on starts the loop, and turning it off cancels the loop
    // and flattens every bar.
    LaunchedEffect(active) {
        if (!active) {
            samples.value = List(ListeningVoiceprintWaveBaseHeights.size) { 0f }
            return@LaunchedEffect
        }
        while (true) {
            val nextSample = currentLevel.value
            // Dropping the oldest sample and appending the newest keeps the list length equal to
            // the bar count, so new sound enters from the right edge.
            samples.value = samples.value.drop(1) + nextSample
            delay(VOICEPRINT_WAVE_SAMPLE_INTERVAL_MILLIS)
        }
    }
    Row(
        modifier = Modifier.height(CozeTokens.Spacing.app(48)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        samples.value.forEachIndexed { index, sampledLevel ->
            val targetHeight = resolveListeningVoiceprintWaveHeight(
                index = index,
                active = active,
                level = sampledLevel,
            )
            // Each bar eases to its new height over 250 ms, matching the sampling interval so
            // movement looks continuous.
            val height by animateDpAsState(
                targetValue = CozeTokens.Spacing.app(targetHeight),
                animationSpec = tween(durationMillis = 250),
            )
            Box(
                modifier = Modifier
                    .width(CozeTokens.Spacing.app(6))
                    .height(height)
                    .clip(CircleShape)
                    .background(palette.transGreen100),
            )
        }
    }
}

/**
 * Binds the shared waveform height resolver to this screen's constants; with the base heights
 * above, bars range between 14 and 46.
 */
internal fun resolveListeningVoiceprintWaveHeight(
    index: Int,
    active: Boolean,
    level: Float,
): Int = resolveListeningWaveformHeight(
    index = index,
    active = active,
    level = level,
    minHeight = VOICEPRINT_WAVE_MIN_HEIGHT,
    maxHeight = ListeningVoiceprintWaveBaseHeights.max(),
    soundThreshold = VOICEPRINT_WAVE_SOUND_THRESHOLD,
)

/**
 * Expanding, fading halo behind the held button.
 */
@Composable
private fun VoiceprintRecordingPulse(
    color: Color,
    modifier: Modifier = Modifier,
) {
    val transition = rememberInfiniteTransition(label = "voiceprintHoldPulse")
    // Keyframes move progress from 0 to 1 in the first 750 ms with a decelerating curve, then hold
    // at 1 for 250 ms before restarting, giving a short pause between pulses.
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 1_000
                0f at 0 using CubicBezierEasing(0f, 0f, 0.2f, 1f)
                1f at 750
                1f at 1_000
            },
            repeatMode = RepeatMode.Restart,
        ),
        label = "voiceprintHoldPulseProgress",
    )
    Box(
        modifier = modifier
            .graphicsLayer {
                // Scale runs from 1x to 2x of the button size; at progress 0.5 the halo is 1.5x.
                val scale = 1f + progress
                scaleX = scale
                scaleY = scale
                // Opacity fades from 0.24 to 0 as the halo grows, e.g. 0.12 at progress 0.5, so
                // the ring disappears by its largest size.
                alpha = (1f - progress) * 0.24f
            }
            .clip(CircleShape)
            .background(color),
    )
}
