/*
 * Turns vertical drags into panel height changes. Each move shifts the shared displayed height and
 * drag delta and records start and end times. On release, the delta and average speed go to
 * resolveBasicPanelSnapTarget: a null result dismisses the panel, and an index is animated to.
 * Cancelling animates back to the current index. All state is caller-owned Compose state shared
 * with the panel.
 */
package com.elroren.ui.components.basicpanel

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.math.abs

/**
 * Tracks one vertical drag on the panel, then snaps it to a height or asks for dismissal when the
 * drag ends. Compose 1.7 takes it as a pointerInput block: `pointerInput(keys) { with(handler) { invoke() } }`.
 */
internal class MultiHeightDragHandler(
  private val snapAnimationJob: MutableState<Job?>,
  private val draggedHeightDeltaPx: MutableFloatState,
  private val dragStartTimeMs: MutableState<Long>,
  private val dragEndTimeMs: MutableState<Long>,
  private val availableHeightPx: Float,
  private val snapHeightsPx: List<Float>,
  private val dismissible: (BasicPanelDismissRole) -> Boolean,
  private val onDismissRequest: (BasicPanelDismissRole) -> Unit,
  private val currentSnapIndex: MutableIntState,
  private val coroutineScope: CoroutineScope,
  private val displayedHeightPx: MutableFloatState,
) {
  suspend fun PointerInputScope.invoke() {
    // A new drag cancels any running snap animation so it can't fight the finger, and a zero start
    // time marks the timer as unset.
    detectVerticalDragGestures(
      onDragStart = {
        snapAnimationJob.value?.cancel()
        draggedHeightDeltaPx.floatValue = 0f
        dragStartTimeMs.value = 0L
        dragEndTimeMs.value = 0L
      },
      onDragEnd = {
        val elapsedMs = dragEndTimeMs.value - dragStartTimeMs.value
        val velocityPxPerMs = if (elapsedMs > 0L) {
          // This is the average speed over the whole drag with the sign dropped, so 120 px over 60
          // ms gives 2 px/ms.
          abs(draggedHeightDeltaPx.floatValue) / elapsedMs.toFloat()
        } else {
          // A drag with one timestamp or none has no duration, so its speed counts as zero.
          0f
        }
        val targetHeightPx = resolveBasicPanelSnapTarget(
          currentSnapIndex = currentSnapIndex.intValue,
          draggedHeightDeltaPx = draggedHeightDeltaPx.floatValue,
          velocityPxPerMs = velocityPxPerMs,
          availableHeightPx = availableHeightPx,
          snapHeightsPx = snapHeightsPx,
          dismissible = dismissible(BasicPanelDismissRole.Gesture),
        )
        draggedHeightDeltaPx.floatValue = 0f
        if (targetHeightPx == null) {
          onDismissRequest(BasicPanelDismissRole.Gesture)
        } else {
          multiHeightBasicPanelAnimateToSnap(
            scope = coroutineScope,
            animationJob = snapAnimationJob,
            snapIndexState = currentSnapIndex,
            snapHeightsPx = snapHeightsPx,
            displayedHeightPx = displayedHeightPx,
            snapIndex = targetHeightPx,
          )
        }
      },
      onDragCancel = {
        draggedHeightDeltaPx.floatValue = 0f
        multiHeightBasicPanelAnimateToSnap(
          scope = coroutineScope,
          animationJob = snapAnimationJob,
          snapIndexState = currentSnapIndex,
          snapHeightsPx = snapHeightsPx,
          displayedHeightPx = displayedHeightPx,
          snapIndex = currentSnapIndex.intValue,
        )
      },
    ) { change, dragAmount ->
      if (dragStartTimeMs.value == 0L) {
        // Only the first move event sets the start time, since zero means unset.
        dragStartTimeMs.value = change.uptimeMillis
      }
      dragEndTimeMs.value = change.uptimeMillis
      // Dragging up gives a negative dragAmount, so subtracting it grows both the delta and the
      // height.
      draggedHeightDeltaPx.floatValue -= dragAmount
      // The height is clamped between zero and the last snap height, and last() throws if
      // snapHeightsPx is empty.
      displayedHeightPx.floatValue = (displayedHeightPx.floatValue - dragAmount)
        .coerceIn(0f, snapHeightsPx.last())
    }
  }
}
