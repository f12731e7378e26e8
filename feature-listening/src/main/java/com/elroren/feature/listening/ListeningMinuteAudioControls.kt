/*
 * Renders the audio controls for one listening minute: a time and progress row, a speed label that
 * opens a speed picker, and back, play/pause and forward buttons. It also holds the speed picker
 * panel and the helpers for progress maths and speed text. ListeningMinuteAudio uses the
 * controller's position and duration only when the controller's active key matches this minute;
 * otherwise it shows position zero and falls back to the minute's own durations. While the user
 * drags the bar, a per-minute drag fraction overrides live progress until the drag ends and a seek
 * is made. Seeks and play or pause requests go to the controller, and speed choices leave through
 * callbacks.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.MutableState
import com.elroren.domain.listening.ListeningMinute
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import torletor.features_listening.generated.resources.Res
import torletor.features_listening.generated.resources.listening_seek_backward_15
import torletor.features_listening.generated.resources.listening_seek_forward_30
import org.jetbrains.compose.resources.painterResource
import kotlin.math.roundToInt

/**
 * Speeds listed in the picker, in display order. The picker marks a row with ==, so the selected
 * speed must equal one of these floats exactly to get a check mark.
 */
internal val ListeningPlaybackSpeeds = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f, 3f)

@Composable
internal fun ListeningMinuteAudio(
  minute: ListeningMinute,
  controller: ListeningPlaybackController?,
  onOpenSpeedPanel: () -> Unit,
) {
  val s = CozeTokens.Spacing
  // orEmpty treats a null source like a blank one, so either field counts only when it holds
  // non-blank text.
  val hasAudioSource = minute.audioUrl.orEmpty().isNotBlank() || minute.localAudioSource.orEmpty().isNotBlank()
  val audioEnabled = hasAudioSource && controller != null
  val active = controller?.activeKey == listeningPlaybackKey(minute.meetingId, minute.minuteId)
  // Duration falls back in three steps. A controller duration of 0 on the active minute gives way
  // to minute.audioDurationMillis, say 90000. If that is null or 0, minute.durationMillis is used
  // as is, even when it is zero or negative.
  val durationMillis = controller
    ?.durationMillis
    ?.takeIf { active && it > 0L }
    ?: minute.audioDurationMillis?.takeIf { it > 0L }
    ?: minute.durationMillis
  val maxDurationMillis = durationMillis.coerceAtLeast(0L)
  // When the duration is unknown (0), the upper bound becomes Long.MAX_VALUE, so a position of
  // 5000 stays 5000 instead of being clamped to 0.
  val currentPositionMillis =
    (if (controller != null && active) {
      controller.currentPositionMillis
        ?.coerceIn(0L, maxDurationMillis.takeIf { it > 0L } ?: Long.MAX_VALUE)
        ?: 0L
    } else {
      0L
    })
  // Null means no drag is in progress. Keying on minuteId drops a pending drag value when the
  // minute changes.
  val dragFraction = remember(minute.minuteId) { mutableStateOf<Float?>(null) }
  // While dragging, the bar follows the finger rather than playback.
  val fraction = dragFraction.value ?: playbackProgress(currentPositionMillis, maxDurationMillis)
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .background(CozeTheme.colorScheme.bg2)
      .padding(start = s.app(16), top = s.app(16), end = s.app(16), bottom = s.app(40)),
  ) {
    Row(
      horizontalArrangement = Arrangement.spacedBy(s.app(12)),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      PlaybackTimeText(formatPlaybackDuration(currentPositionMillis))
      ListeningAudioProgressBar(
        progress = fraction,
        isDragging = dragFraction.value != null,
        dragLabel = dragFraction.value?.let { p ->
          formatPlaybackDuration(playbackPositionFromProgress(p, maxDurationMillis))
        },
        enabled = audioEnabled && maxDurationMillis > 0L,
        onProgressChange = { p -> dragFraction.value = p },
        onProgressChangeFinished = { p ->
          ListeningMinuteControlsContent(controller, minute, maxDurationMillis, dragFraction).invoke(p)
        },
        modifier = Modifier.weight(1f),
      )
      // Shows "--:--" when there is no positive duration.
      PlaybackTimeText(maxDurationMillis.takeIf { it > 0L }?.let(::formatPlaybackDuration) ?: "--:--")
    }
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = s.app(16))
        .height(s.app(32)),
      contentAlignment = Alignment.TopStart,
    ) {
      Box(
        modifier = Modifier
          .align(Alignment.CenterStart)
          .fillMaxHeight()
          .width(s.app(48))
          .clickable(enabled = audioEnabled, onClick = onOpenSpeedPanel),
        contentAlignment = Alignment.CenterStart,
      ) {
        Text(
          text = formatPlaybackSpeed(controller?.playbackSpeed ?: 1f),
          color = if (audioEnabled) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text4,
          style = CozeTokens.Typography.sm14.copy(
            fontWeight = FontWeight.Medium,
            letterSpacing = listeningMinuteWebLetterSpacing,
          ),
        )
      }
      Row(
        modifier = Modifier.align(Alignment.Center),
        horizontalArrangement = Arrangement.spacedBy(s.app(48)),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // The seek starts from the shown position, which is 0 when this minute is not active. For
        // example, at 10000 ms with a duration of 20000, back gives 0 and forward gives 20000.
        ListeningSeekButton(
          seconds = 15,
          forward = false,
          enabled = audioEnabled,
          onClick = {
            controller?.seekToAndPlay(
              minute,
              resolvePlaybackSeekPosition(currentPositionMillis, -15_000L, maxDurationMillis),
            )
          },
        )
        IconButton(
          onClick = {
            if (active && controller?.isPlaying == true) {
              controller.pause()
            } else {
              val result = controller?.play(minute)
              // Only an explicit Unavailable result shows the toast. With a null controller the
              // result is null and nothing happens.
              if (result == ListeningPlaybackRequestResult.Unavailable) {
                CozeToastManager.showText("当前录音暂无可播放音频")
              }
            }
          },
          modifier = Modifier.size(s.app(32)),
          enabled = controller != null,
        ) {
          ListeningMinuteAudioPlayIcon(
            active = active,
            playback = controller,
            playButtonEnabled = controller != null,
          )
        }
        ListeningSeekButton(
          seconds = 30,
          forward = true,
          enabled = audioEnabled,
          onClick = {
            controller?.seekToAndPlay(
              minute,
              resolvePlaybackSeekPosition(currentPositionMillis, 30_000L, maxDurationMillis),
            )
          },
        )
      }
    }
  }
}

/**
 * Draws a seekable progress track. Touch positions are turned into fractions of the measured width
 * and reported while the finger is down, and the last fraction is reported again when every
 * pointer lifts.
 */
@Composable
private fun ListeningAudioProgressBar(
  progress: Float,
  isDragging: Boolean,
  dragLabel: String?,
  enabled: Boolean,
  onProgressChange: (Float) -> Unit,
  onProgressChangeFinished: (Float) -> Unit,
  modifier: Modifier = Modifier,
) {
  val s = CozeTokens.Spacing
  var widthPx by remember { mutableIntStateOf(0) }
  var dragLabelWidthPx by remember { mutableIntStateOf(0) }
  // The gesture coroutine lives across recompositions. Reading the lambdas through updated state
  // makes it call the latest callbacks without restarting.
  val currentOnProgressChange = rememberUpdatedState(onProgressChange)
  val currentOnProgressChangeFinished = rememberUpdatedState(onProgressChangeFinished)
  val density = LocalDensity.current
  // The offset is negative so the drag label sits above the track.
  val dragLabelTopPx = -with(density) { s.app(23).roundToPx() }
  Box(
    modifier = modifier
      .height(s.app(24))
      .onSizeChanged { widthPx = it.width }
      .semantics {
        contentDescription = "音频播放进度"
        progressBarRangeInfo = ProgressBarRangeInfo(progress.coerceIn(0f, 1f), 0f..1f)
      }
      .pointerInput(enabled, widthPx) {
        if (!enabled || widthPx <= 0) return@pointerInput
        // Each gesture loops until no pointer is pressed. lastProgress is reset per gesture, so a
        // tap with no pressed event reports no finish.
        awaitEachGesture {
          var lastProgress: Float? = null
          while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            val pressedPositions =
              event.changes
                .filter { change -> change.pressed }
                .map { change -> change.position.x }
            if (pressedPositions.isEmpty()) break
            // Each pressed pointer reports in turn, and with several fingers the last one in the
            // list sets lastProgress. On a 200 px track, x = 50 gives 0.25 and x = -10 is clamped
            // to 0.
            pressedPositions.forEach { positionX ->
              val newProgress = (positionX / widthPx).coerceIn(0f, 1f)
              lastProgress = newProgress
              currentOnProgressChange.value(newProgress)
            }
            // Consuming pressed changes keeps other handlers that check consumption from reacting
            // to the same drag.
            event.changes.forEach { change ->
              if (change.pressed) {
                change.consume()
              }
            }
          }
          lastProgress?.let { currentOnProgressChangeFinished.value(it) }
        }
      },
    contentAlignment = Alignment.CenterStart,
  ) {
    // The track thickens from 4 to 6 spacing units while dragging.
    val trackHeight = s.app(if (isDragging) 6 else 4)
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(trackHeight)
        .clip(CircleShape)
        .background(CozeTheme.colorScheme.alphaBlack90),
    )
    if (progress > 0f) {
      Box(
        modifier = Modifier
          .fillMaxWidth(progress.coerceIn(0f, 1f))
          .height(trackHeight)
          .clip(CircleShape)
          .background(if (enabled) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text4),
      )
    }
    // The label needs a measured track width to be placed.
    if (isDragging && dragLabel != null && widthPx > 0) {
      Box(
        modifier = Modifier
          // Centers the label horizontally over the current progress position.
          .offset {
            // On a 300 px track at progress 0.5 with a 60 px label, x = 150 - 30 = 120. On the
            // first frame the label width is still 0, so the label's left edge starts at the
            // progress point.
            IntOffset(
              x = (widthPx * progress.coerceIn(0f, 1f)).roundToInt() - dragLabelWidthPx / 2,
              y = dragLabelTopPx,
            )
          }
          .onSizeChanged { dragLabelWidthPx = it.width }
          .height(s.app(28))
          .clip(RoundedCornerShape(s.app(10)))
          .background(CozeTokens.Palette.Base.secondary)
          .padding(horizontal = s.app(10)),
        contentAlignment = Alignment.Center,
      ) {
        Text(
          text = dragLabel,
          color = CozeTheme.colorScheme.text1,
          style = CozeTokens.Typography.sm14.copy(
            fontWeight = FontWeight.Medium,
            letterSpacing = listeningMinuteWebLetterSpacing,
          ),
          maxLines = 1,
        )
      }
    }
  }
}

/**
 * The icon is chosen by forward alone; seconds changes only the spoken description.
 */
@Composable
private fun ListeningSeekButton(
  seconds: Int,
  forward: Boolean,
  enabled: Boolean,
  onClick: () -> Unit,
) {
  val s = CozeTokens.Spacing
  val tint = if (enabled) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text4
  Box(
    modifier = Modifier
      .size(s.app(24))
      .clip(CircleShape)
      .clickable(enabled = enabled, onClick = onClick),
    contentAlignment = Alignment.Center,
  ) {
    Icon(
      painter = painterResource(
        if (forward) {
          Res.drawable.listening_seek_forward_30
        } else {
          Res.drawable.listening_seek_backward_15
        },
      ),
      contentDescription = if (forward) "前进 $seconds 秒" else "后退 $seconds 秒",
      modifier = Modifier.size(s.app(24)),
      tint = tint,
    )
  }
}

@Composable
private fun PlaybackTimeText(text: String) {
  Text(
    text = text,
    color = CozeTheme.colorScheme.text3,
    style = CozeTokens.Typography.base16.copy(letterSpacing = listeningMinuteWebLetterSpacing),
  )
}

/**
 * Shows a modal, non-draggable sheet of fixed height listing ListeningPlaybackSpeeds. A tap calls
 * only onSelect, so closing the sheet is left to the caller.
 */
@Composable
internal fun ListeningPlaybackSpeedPanel(
  visible: Boolean,
  selectedSpeed: Float,
  onDismiss: () -> Unit,
  onSelect: (Float) -> Unit,
) {
  val s = CozeTokens.Spacing
  CozeBasicPanel(
    visible = visible,
    onDismiss = onDismiss,
    titleContent = {},
    modal = true,
    draggable = false,
    panelHeight = BasicPanelHeight.Fixed(s.app(460)),
    panelColor = BasicPanelColor.Grey,
    contentPadding = PaddingValues(horizontal = s.app(12)),
    minimumBottomSafeAreaPadding = s.app(40),
  ) {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(s.app(16)))
        .background(CozeTheme.colorScheme.bg1),
    ) {
      ListeningPlaybackSpeeds.forEach { speed ->
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .height(s.app(52))
            .clickable(onClick = { onSelect(speed) })
            .padding(horizontal = s.app(16)),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Text(
            modifier = Modifier.weight(1f),
            text = formatPlaybackSpeedOption(speed),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.base16,
          )
          if (selectedSpeed == speed) {
            Icon(
              imageVector = CozeIcons.check,
              contentDescription = "当前倍速",
              modifier = Modifier.size(s.app(22)),
              tint = CozeTheme.colorScheme.text1,
            )
          }
        }
      }
    }
  }
}

/**
 * For 30000 of 120000 the result is 0.25. A position past the end gives 1, and a duration of 0 or
 * less gives 0.
 */
fun playbackProgress(currentPositionMillis: Long, durationMillis: Long): Float =
  if (durationMillis > 0L) {
    (currentPositionMillis.toFloat() / durationMillis.toFloat()).coerceIn(0f, 1f)
  } else {
    0f
  }

/**
 * 0.25 of 120000 gives 30000. toLong truncates, and a negative duration yields 0.
 */
fun playbackPositionFromProgress(progress: Float, durationMillis: Long): Long =
  (progress.coerceIn(0f, 1f) * durationMillis.coerceAtLeast(0L)).toLong()

/**
 * Current 10000 with delta -15000 clamps to 0. Current 100000 with +30000 and a duration of 120000
 * clamps to 120000. With a duration of 0 or less there is no upper clamp.
 */
fun resolvePlaybackSeekPosition(currentPositionMillis: Long, deltaMillis: Long, durationMillis: Long): Long {
  val target = (currentPositionMillis.coerceAtLeast(0L) + deltaMillis).coerceAtLeast(0L)
  return if (durationMillis > 0L) target.coerceAtMost(durationMillis) else target
}

// Whole speeds keep their decimal here ("1.0 x").
fun formatPlaybackSpeed(speed: Float): String =
  "${formatPlaybackSpeedValue(speed, speed % 1f == 0f)} x"

/**
 * Picker rows drop the decimal and the space: 2f gives "2x" and 0.75f gives "0.75x", while the
 * speed label shows "2.0 x".
 */
private fun formatPlaybackSpeedOption(speed: Float): String =
  formatPlaybackSpeedValue(speed, false) + "x"

/**
 * Whole values print as integers unless forced. Otherwise Float.toString is used, which gives
 * "1.25" or "2.0".
 */
private fun formatPlaybackSpeedValue(speed: Float, forceDecimal: Boolean): String =
  if (!forceDecimal && speed % 1f == 0f) speed.toInt().toString() else speed.toString()

/** The minute pages set their text without extra letter spacing, as the web minute page does. */
internal val listeningMinuteWebLetterSpacing = 0.sp

/** The end of a progress drag: seek to where it ended and drop the drag position. */
internal fun seekToProgressAndClear(
  controller: ListeningPlaybackController?,
  minute: ListeningMinute,
  maxDurationMillis: Long,
  dragFraction: MutableState<Float?>,
  progress: Float?,
) {
  // With a null controller or null progress nothing is sought, but the drag state is still cleared
  // so the bar returns to live progress.
  if (progress != null) controller?.seekToAndPlay(minute, playbackPositionFromProgress(progress, maxDurationMillis))
  dragFraction.value = null
}
