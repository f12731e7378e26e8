/*
 * Renders an audio control panel in Compose with a draggable progress bar and elapsed/total times,
 * a playback-speed label, back and forward step buttons, a play/pause button and an optional
 * trailing slot. On each composition CozeAudioControls reads duration, position, availability and
 * playing state from the player and turns them into a 0..1 progress and time strings using the
 * top-level helpers. Every seek, whether from releasing a drag or from a step button, goes through
 * seekToAndPlayIfPossible. That function clamps the target, calls player.seekToAndPlay, and then
 * reports to onSeekTo or onUnavailable. During a drag the bar shows a local progress value instead
 * of the player position.
 */
package com.elroren.ui.components.audio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.audioSeek
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * 音频播放控制区。
 *
 * 组件只依赖 [CozeAudioPlayer]。
 */
@Composable
fun CozeAudioControls(
    player: CozeAudioPlayer,
    playbackSpeed: Float,
    onPlaybackSpeedClick: () -> Unit,
    onUnavailable: () -> Unit,
    onPlayStateChange: ((isPlaying: Boolean, currentPositionMillis: Long) -> Unit)? = null,
    onSeekTo: ((Long, Boolean) -> Unit)? = null,
    modifier: Modifier = Modifier,
    fallbackDurationMillis: Long = 0L,
    layout: CozeAudioProgressLayout = CozeAudioProgressLayout.Stacked,
    backStepMillis: Long = 15_000L,
    forwardStepMillis: Long = 30_000L,
    backgroundColor: Color = CozeTheme.colorScheme.bg2,
    bottomPadding: Dp = 40.dp,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // A player duration of zero or less is replaced by the fallback, and a negative fallback
    // becomes 0. For example, a player value of 0 with a fallback of 90_000 gives 90_000. If both
    // are 0 the result is 0, which disables the bar and shows "--:--".
    val durationMillis = player.durationMillis
        .takeIf { it > 0L }
        ?: fallbackDurationMillis.coerceAtLeast(0L)
    // The position is clamped to [0, duration] when the duration is known, and otherwise only to
    // at least 0. For example, 125_000 with a duration of 120_000 shows as 120_000.
    val currentPositionMillis = player.currentPositionMillis.coerceInAudioDuration(durationMillis)
    // Null means no drag is active. The state is keyed on the player, so passing a different
    // player discards any drag value left from the old one.
    var draggingProgress by remember(player) { mutableStateOf<Float?>(null) }
    // While dragging, the finger's fraction overrides the player position, so the bar follows the
    // pointer without waiting for the player to report a new position.
    val displayedProgress = draggingProgress ?: cozeAudioProgress(currentPositionMillis, durationMillis)
    val playerAvailable = player.isAvailable
    // Dragging needs a known duration, because with a duration of 0 every progress fraction would
    // map to position 0.
    val progressEnabled = playerAvailable && durationMillis > 0L
    val currentTimeText = formatCozeAudioDuration(currentPositionMillis)
    // With an unknown duration the total shows a placeholder, while the elapsed time is still
    // formatted from the clamped position.
    val totalTimeText = if (durationMillis > 0L) formatCozeAudioDuration(durationMillis) else "--:--"

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both layouts wire the progress bar identically. They differ only in where the two time
        // labels are placed relative to the bar.
        when (layout) {
            CozeAudioProgressLayout.Inline -> {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    CozeAudioTimeText(text = currentTimeText)
                    // Each move stores the fraction locally. On release the fraction is converted
                    // to milliseconds and seeked, and the drag state is then cleared in every
                    // case, including when the player is unavailable, so the bar falls back to the
                    // player position.
                    CozeAudioProgressBar(
                        progress = displayedProgress,
                        enabled = progressEnabled,
                        onProgressChange = { draggingProgress = it },
                        onProgressChangeFinished = { progress ->
                            playerAvailable.seekToAndPlayIfPossible(
                                onUnavailable = onUnavailable,
                                durationMillis = durationMillis,
                                player = player,
                                onSeekTo = onSeekTo,
                                positionMillis = cozeAudioPositionFromProgress(
                                    progress = progress,
                                    durationMillis = durationMillis,
                                ),
                            )
                            draggingProgress = null
                        },
                        modifier = Modifier.weight(1f),
                    )
                    CozeAudioTimeText(text = totalTimeText)
                }
            }

            CozeAudioProgressLayout.Stacked -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The stacked layout puts the bar at full width, with elapsed and total times
                    // below it at opposite ends.
                    CozeAudioProgressBar(
                        progress = displayedProgress,
                        enabled = progressEnabled,
                        onProgressChange = { draggingProgress = it },
                        onProgressChangeFinished = { progress ->
                            playerAvailable.seekToAndPlayIfPossible(
                                onUnavailable = onUnavailable,
                                durationMillis = durationMillis,
                                player = player,
                                onSeekTo = onSeekTo,
                                positionMillis = cozeAudioPositionFromProgress(
                                    progress = progress,
                                    durationMillis = durationMillis,
                                ),
                            )
                            draggingProgress = null
                        },
                        modifier = Modifier.fillMaxWidth(),
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        CozeAudioTimeText(text = currentTimeText)
                        CozeAudioTimeText(text = totalTimeText)
                    }
                }
            }
        }

        // One fixed-height Box overlays three aligned groups. The speed label sits at the start,
        // the transport buttons in the centre, and the optional trailing slot at the end.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .height(32.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The speed label only shows the playbackSpeed passed in. Tapping it, which works only
            // when the player is available, calls onPlaybackSpeedClick, and the caller must supply
            // the new speed.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxHeight()
                    .width(56.dp)
                    .cozeAudioClickable(enabled = playerAvailable, onClick = onPlaybackSpeedClick),
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = formatCozeAudioPlaybackSpeed(playbackSpeed),
                    color = if (playerAvailable) CozeTheme.colorScheme.text5 else CozeTheme.colorScheme.text4,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                )
            }

            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.spacedBy(48.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The label uses integer seconds, so 15_000 ms shows 15. The target is computed
                // from the position captured at composition. For example, a position of 10_000
                // stepped back 15_000 gives -5_000, which clamps to 0.
                CozeAudioSeekButton(
                    seconds = (backStepMillis / 1_000L).toInt(),
                    forward = false,
                    enabled = playerAvailable,
                    onClick = {
                        playerAvailable.seekToAndPlayIfPossible(
                            onUnavailable = onUnavailable,
                            durationMillis = durationMillis,
                            player = player,
                            onSeekTo = onSeekTo,
                            positionMillis = cozeAudioSeekTarget(
                                currentPositionMillis = currentPositionMillis,
                                deltaMillis = -backStepMillis,
                                durationMillis = durationMillis,
                            ),
                        )
                    },
                )

                // Branch order matters. Availability is checked first, then the current playing
                // state decides between pause and play.
                IconButton(
                    onClick = {
                        when {
                            // This repeats the button's enabled flag, so an unavailable player is
                            // always reported rather than touched.
                            !playerAvailable -> onUnavailable()
                            // Pausing reports false together with the position read during this
                            // composition.
                            player.isPlaying -> {
                                player.pause()
                                onPlayStateChange?.invoke(false, currentPositionMillis)
                            }

                            // play() returns whether playback started. On true the new state is
                            // reported, and on false control falls to the else branch and
                            // onUnavailable.
                            player.play() -> onPlayStateChange?.invoke(true, currentPositionMillis)
                            else -> onUnavailable()
                        }
                    },
                    modifier = Modifier.size(32.dp),
                    enabled = playerAvailable,
                ) {
                    // The icon and its description follow player.isPlaying as read during
                    // composition.
                    Icon(
                        imageVector = if (player.isPlaying) CozeIcons.pauseFilled else CozeIcons.playFilled,
                        contentDescription = if (player.isPlaying) "暂停" else "播放",
                        modifier = Modifier.size(32.dp),
                        tint = if (playerAvailable) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text4,
                    )
                }

                // The forward target clamps to the duration when it is known. For example, 100_000
                // + 30_000 with a duration of 120_000 gives 120_000.
                CozeAudioSeekButton(
                    seconds = (forwardStepMillis / 1_000L).toInt(),
                    forward = true,
                    enabled = playerAvailable,
                    onClick = {
                        playerAvailable.seekToAndPlayIfPossible(
                            onUnavailable = onUnavailable,
                            durationMillis = durationMillis,
                            player = player,
                            onSeekTo = onSeekTo,
                            positionMillis = cozeAudioSeekTarget(
                                currentPositionMillis = currentPositionMillis,
                                deltaMillis = forwardStepMillis,
                                durationMillis = durationMillis,
                            ),
                        )
                    },
                )
            }

            // When present, the trailing content gets a fixed 32 dp box at the end of the button
            // row.
            trailingContent?.let { trailing ->
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(32.dp),
                    contentAlignment = Alignment.Center,
                    content = { trailing() },
                )
            }
        }
    }
}

/**
 * Draws a 6 dp rounded track with a filled part, inside a 24 dp touch area. The bar does not own
 * its value: it reports fractions through callbacks, and the caller passes the progress back in.
 */
@Composable
private fun CozeAudioProgressBar(
    progress: Float,
    enabled: Boolean,
    onProgressChange: (Float) -> Unit,
    onProgressChangeFinished: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The measured width in pixels, which turns a pointer x coordinate into a fraction. It stays 0
    // until the first layout.
    var trackWidthPx by remember { mutableIntStateOf(0) }
    // The gesture block restarts only when enabled or the width changes. These wrappers let it
    // call the newest lambdas, which capture the current duration and player, without restarting
    // the gesture.
    val currentOnProgressChange by rememberUpdatedState(onProgressChange)
    val currentOnProgressChangeFinished by rememberUpdatedState(onProgressChangeFinished)
    Box(
        modifier = modifier
            .height(24.dp)
            .onSizeChanged { trackWidthPx = it.width }
            .semantics {
                contentDescription = "音频播放进度"
                // Accessibility reports the same clamped fraction that is drawn, in the range 0 to
                // 1.
                progressBarRangeInfo = ProgressBarRangeInfo(
                    current = progress.coerceIn(0f, 1f),
                    range = 0f..1f,
                )
            }
            .pointerInput(enabled, trackWidthPx) {
                // A disabled or unmeasured bar installs no gesture loop. Because both values are
                // keys, the block runs again once either changes.
                if (!enabled || trackWidthPx <= 0) return@pointerInput
                awaitEachGesture {
                    // requireUnconsumed = false lets a down that was already consumed elsewhere
                    // still start a drag here.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    // The fraction is x divided by the width, clamped. For example, x = 150 on a
                    // width of 300 gives 0.5, and an x left of the track gives 0.
                    var latestProgress = (down.position.x / trackWidthPx).coerceIn(0f, 1f)
                    currentOnProgressChange(latestProgress)
                    down.consume()

                    // Track the pointer that started the gesture until it is released or disappears.
                    while (true) {
                        val event = awaitPointerEvent()
                        // If the starting pointer no longer appears in the event, the loop ends
                        // and the last known fraction is used.
                        val change = event.changes.firstOrNull { it.id == down.id } ?: break
                        latestProgress = (change.position.x / trackWidthPx).coerceIn(0f, 1f)
                        currentOnProgressChange(latestProgress)
                        // The pressed state is read before consuming. The release event's position
                        // is still reported as a move before the loop exits.
                        val released = !change.pressed
                        change.consume()
                        if (released) break
                    }
                    // This runs once per gesture, both after a release and after the pointer
                    // disappears.
                    currentOnProgressChangeFinished(latestProgress)
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp)
                .clip(CircleShape)
                .background(CozeTheme.colorScheme.alphaBlack90),
        )
        // The filled part is drawn only for a positive fraction, using the active colour when the
        // bar is enabled and the muted colour otherwise.
        if (progress > 0f) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress.coerceIn(0f, 1f))
                    .height(6.dp)
                    .clip(CircleShape)
                    .background(if (enabled) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text4),
            )
        }
    }
}

/**
 * A circular step button that draws one seek glyph with the step's seconds on top. The same tint,
 * active or muted, is used for both the glyph and the number.
 */
@Composable
private fun CozeAudioSeekButton(
    seconds: Int,
    forward: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val tint = if (enabled) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text4
    Box(
        modifier = Modifier
            .size(24.dp)
            .clip(CircleShape)
            .cozeAudioClickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The forward button reuses the same glyph, mirrored horizontally by scaleX = -1.
        Icon(
            imageVector = CozeIcons.audioSeek,
            contentDescription = if (forward) "前进 $seconds 秒" else "后退 $seconds 秒",
            modifier = Modifier
                .size(18.dp)
                .graphicsLayer(scaleX = if (forward) -1f else 1f),
            tint = tint,
        )
        // The seconds number is centred over the glyph in small text.
        Text(
            text = seconds.toString(),
            color = tint,
            fontSize = 9.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 10.sp,
        )
    }
}

@Composable
private fun CozeAudioTimeText(text: String) {
    Text(
        text = text,
        color = CozeTheme.colorScheme.text3,
        style = CozeTokens.Typography.base16,
    )
}

/**
 * Every clickable element in this component goes through this single helper.
 */
private fun Modifier.cozeAudioClickable(enabled: Boolean, onClick: () -> Unit): Modifier {
    return clickable(enabled = enabled, onClick = onClick)
}

/**
 * The result is the position as a fraction of the duration, clamped to 0..1, and 0 when the
 * duration is unknown. For example, 30_000 of 120_000 gives 0.25.
 */
fun cozeAudioProgress(currentPositionMillis: Long, durationMillis: Long): Float =
    if (durationMillis > 0L) {
        (currentPositionMillis.toFloat() / durationMillis).coerceIn(0f, 1f)
    } else {
        0f
    }

/**
 * The progress is clamped and multiplied by the non-negative duration, then truncated toward zero.
 * For example, 0.25 × 120_000 gives 30_000.
 */
fun cozeAudioPositionFromProgress(progress: Float, durationMillis: Long): Long =
    (progress.coerceIn(0f, 1f) * durationMillis.coerceAtLeast(0L)).toLong()

/**
 * The current position is floored at 0, the delta is added, and the sum is floored at 0 again. The
 * result is capped at the duration only when the duration is positive.
 */
fun cozeAudioSeekTarget(currentPositionMillis: Long, deltaMillis: Long, durationMillis: Long): Long {
    val moved = (currentPositionMillis.coerceAtLeast(0L) + deltaMillis).coerceAtLeast(0L)
    return if (durationMillis > 0L) moved.coerceAtMost(durationMillis) else moved
}

/**
 * Negative input formats as 00:00. The minutes are not capped at 59: 125_400 gives "02:05", and
 * 3_725_000 gives "62:05".
 */
fun formatCozeAudioDuration(durationMillis: Long): String {
    val totalSeconds = durationMillis.coerceAtLeast(0L) / 1_000L
    val minutes = totalSeconds / 60L
    val seconds = totalSeconds % 60L
    return "${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"
}

/**
 * Whole speeds get a forced ".0", so 1f gives "1.0 x" and 2f gives "2.0 x". Other speeds use
 * Float.toString, so 1.5f gives "1.5 x".
 */
fun formatCozeAudioPlaybackSpeed(speed: Float): String =
    "${if (speed % 1f == 0f) speed.toInt().toString() + ".0" else speed.toString()} x"

/**
 * A known duration clamps the value to both ends, and an unknown one clamps only at 0. The same
 * rule is used for display and for seek targets.
 */
private fun Long.coerceInAudioDuration(durationMillis: Long): Long =
    if (durationMillis > 0L) coerceIn(0L, durationMillis) else coerceAtLeast(0L)

/**
 * The receiver is the player's availability flag. When it is false, onUnavailable runs and the
 * player is left untouched.
 */
private fun Boolean.seekToAndPlayIfPossible(
    onUnavailable: () -> Unit,
    durationMillis: Long,
    player: CozeAudioPlayer,
    onSeekTo: ((Long, Boolean) -> Unit)?,
    positionMillis: Long,
) {
    if (!this) {
        onUnavailable()
        return
    }

    // The target is clamped again here, so every caller gets the same bounds even if its own math
    // produced an out-of-range value.
    val safePositionMillis = positionMillis.coerceInAudioDuration(durationMillis)
    // This reads the playing state before the seek. The onSeekTo callback receives its negation,
    // which is true when the player was not playing beforehand.
    val shouldPlay = player.isPlaying
    // seekToAndPlay reports success as a Boolean. Only on success is onSeekTo notified, and a
    // failure is routed to onUnavailable instead.
    if (player.seekToAndPlay(safePositionMillis)) {
        onSeekTo?.invoke(safePositionMillis, !shouldPlay)
    } else {
        onUnavailable()
    }
}
