/*
 * Adds an edge-swipe back gesture next to the system back handler on the files page. When enabled,
 * it registers a BackHandler and lays a 50dp-wide, full-height strip whose touch target starts
 * below the status bar and the files header. Horizontal drags there build up rightward progress
 * and the latest velocity. When the drag ends, shouldCompleteFilesFolderBackGesture decides
 * whether onBack runs. When disabled, only an inactive BackHandler remains and no strip is
 * composed.
 */
package com.elroren.feature.files

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.insets.CozeWindowInsets

/**
 * Width of the touch strip; a drag must begin inside it to count.
 */
private val FilesFolderBackGestureEdgeWidth = 50.dp

@Composable
fun FilesPlatformBackHandler(
  enabled: Boolean,
  onBack: () -> Unit,
) {
  // Registered before the early return, so the system back callback follows enabled across
  // recompositions.
  BackHandler(enabled = enabled, onBack = onBack)

  if (!enabled) {
    return
  }

  val density = LocalDensity.current
  // The status bar height counts only when inset padding is on; otherwise the header starts at the
  // top.
  val statusBarHeight = if (CozeWindowInsets.statusBarsPaddingEnabled) {
    with(density) { WindowInsets.safeDrawing.getTop(this).toDp() }
  } else {
    0.dp
  }
  // The edge gesture area starts below the status bar and the files header.
  val topInset = statusBarHeight + FilesHeaderHeight
  // A drag completes relative to the full window width in pixels, not to the narrow strip's width
  // (the root view's width: Compose 1.7's window info has no container size).
  val screenCompletionDistance = LocalView.current.rootView.width.toFloat()

  BoxWithConstraints(
    modifier = Modifier
      .fillMaxHeight()
      .width(FilesFolderBackGestureEdgeWidth)
      .shareFilesBackGesturePointerInput(),
  ) {
    // Clamped so a short container gives a zero-height target instead of a negative one, e.g.
    // maxHeight 40dp with topInset 80dp gives 0dp.
    val hitTargetHeight = (maxHeight - topInset).coerceAtLeast(0.dp)
    // Remembered so the same block instance is given to pointerInput; a new handler is built only
    // when the width or onBack changes.
    val gestureHandler = remember(screenCompletionDistance, onBack) {
      filesBackGestureHandler(screenCompletionDistance, onBack)
    }

    Box(
      modifier = Modifier
        .align(Alignment.TopStart)
        .offset(y = topInset)
        .fillMaxWidth()
        .height(hitTargetHeight)
        .shareFilesBackGesturePointerInput()
        .pointerInput(onBack, screenCompletionDistance, gestureHandler),
    )
  }
}

/**
 * Progress and velocity live inside each pointerInput coroutine and are reset on start, end and
 * cancel, so no value carries over between drags.
 */
private fun filesBackGestureHandler(
  screenCompletionDistance: Float,
  onBack: () -> Unit,
): suspend PointerInputScope.() -> Unit = {
  var dragProgress = 0f
  var velocity = 0f

  detectHorizontalDragGestures(
    onDragStart = {
      dragProgress = 0f
      velocity = 0f
    },
    onDragEnd = {
      if (shouldCompleteFilesFolderBackGesture(
          deltaX = dragProgress,
          velocityX = velocity,
          screenWidth = screenCompletionDistance,
        )
      ) {
        // Progress is net rightward distance clamped at zero, so +20 then -30 leaves 0, not -10.
        // Velocity comes from the last move only: 12px over 8ms gives 1500 px/s, with elapsed
        // floored at 1ms.
        onBack()
      }
      dragProgress = 0f
      velocity = 0f
    },
    onDragCancel = {
      dragProgress = 0f
      velocity = 0f
    },
    onHorizontalDrag = { change, dragAmount ->
      dragProgress = (dragProgress + dragAmount).coerceAtLeast(0f)
      val elapsed = (change.uptimeMillis - change.previousUptimeMillis).coerceAtLeast(1L)
      velocity = (change.position.x - change.previousPosition.x) / elapsed * 1_000f
      if (dragProgress > 0f) {
        // Changes are consumed only while net progress is positive; a drag that stays at zero
        // leaves its events for other handlers.
        change.consume()
      }
    },
  )
}
