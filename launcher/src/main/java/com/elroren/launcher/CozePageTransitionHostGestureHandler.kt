/*
 * Turns a horizontal swipe on a page host into a back navigation. It waits for a press, checks the
 * navigation stack, the enabling flags and the excluded regions, then follows that one pointer
 * until it becomes a rightward drag past the thresholds. While the drag lasts it writes the shared
 * Compose state for a pop (source and target entries, operation, drag offset) and takes the
 * navigation lock. On release it either calls the root back handler or posts a settle request with
 * the commit decision. If a started drag ends any other way, the finally block resets that state
 * and releases the lock.
 */
package com.elroren.launcher

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.util.VelocityTracker
import com.elroren.ui.navigation.CozePageBackGestureExclusionRegistry

/**
 * The latest* holders are read at the moment of use, so values that change after pointer input
 * starts are still seen; the mutable holders are the state this gesture writes.
 */
internal suspend fun AwaitPointerEventScope.invoke(
    homeRoute: String,
    exclusionRegistry: CozePageBackGestureExclusionRegistry,
    safeBottomInset: Float,
    edgeWidth: Float,
    hostCoordinates: CozeLayoutCoordinatesHolder,
    directionThreshold: Float,
    gestureThreshold: Float,
    minimumCommitDistance: Float,
    velocityThreshold: Float,
    latestEntries: State<List<CozeProductionNavEntry>>,
    latestOnRootBackRequested: State<(() -> Unit)?>,
    latestGestureEnabled: State<Boolean>,
    latestPageActive: State<Boolean>,
    latestAnimationRunning: State<Boolean>,
    latestGestureRunning: State<Boolean>,
    animationRunning: MutableState<Boolean>,
    gestureRunning: MutableState<Boolean>,
    fromEntry: MutableState<CozeProductionNavEntry?>,
    toEntry: MutableState<CozeProductionNavEntry?>,
    operation: MutableState<CozeNavOperation?>,
    latestOnNavigationLockChanged: State<(Boolean) -> Unit>,
    dragOffset: MutableFloatState,
    gestureSettleRequest: MutableState<CozeGestureSettleRequest?>,
    settledEntry: MutableState<CozeProductionNavEntry>,
    gestureCommitRunning: MutableState<Boolean>,
) {
    // Using the Initial pass with requireUnconsumed false lets this see the press before children
    // do, even one a child has already consumed.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    val currentEntry = latestEntries.value.lastOrNull() ?: return
    // With one entry, lastIndex - 1 is -1 and gives null; with two entries it gives index 0.
    val previous = latestEntries.value.getOrNull(latestEntries.value.lastIndex - 1)
    // Without a previous entry, back from the conversation root is handed to the root handler.
    val atConversationRoot = previous == null &&
        isCozeConversationRootRoute(currentEntry.route, homeRoute) &&
        latestOnRootBackRequested.value != null

    if (previous == null && !atConversationRoot) {
        return
    }
    // Presses inside the bottom inset are also ignored; for example, with height 2000 and inset
    // 100, any press with y above 1900 is dropped.
    if (!canStartCozeBackGesture(
            latestEntries.value,
            latestGestureEnabled.value,
            latestPageActive.value,
            latestAnimationRunning.value,
            latestGestureRunning.value,
            exclusionRegistry.isBlocked(),
            atConversationRoot,
        ) || down.position.y > size.height - safeBottomInset
    ) {
        return
    }

    val startedAtEdge = down.position.x <= edgeWidth
    // At the conversation root, only swipes that start at the edge go back.
    if (atConversationRoot && !startedAtEdge) return
    // The registry is queried in root coordinates; if the holder has no coordinates, the local
    // position is used unchanged.
    val rootPosition = hostCoordinates.coordinates
        ?.localToRoot(down.position)
        ?: down.position
    if (exclusionRegistry.contains(rootPosition, startedAtEdge)) return
    val allowVerticalConversationDrag =
        exclusionRegistry.isInVerticalScrollRegion(rootPosition)

    val velocityTracker = VelocityTracker()
    velocityTracker.addPosition(down.uptimeMillis, down.position)
    val startPosition = down.position
    // The token stays 0 until a drag starts, and the finally block ends the trace interval with
    // whatever token it holds.
    var dragTraceToken = CozePageTransitionTraceToken(0L)
    var dragging = false
    var dragOffsetPx = 0f
    var settleRequested = false

    try {
        do {
            val event = awaitPointerEvent(pass = PointerEventPass.Initial)
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            // A second finger cancels the gesture.
            if (event.changes.count { it.pressed } > 1) break
            velocityTracker.addPosition(change.uptimeMillis, change.position)
            // The delta is measured from the first press, not from the previous event, so the
            // thresholds apply to total travel.
            val delta = change.position - startPosition

            if (!dragging) {
                val direction = resolveCozeBackGestureDirection(
                    delta.x,
                    delta.y,
                    directionThreshold,
                )
                if (direction == CozeBackGestureDirection.Reject) break
                // Away from the edge, yield to children that consume the drag first.
                if (!startedAtEdge && !allowVerticalConversationDrag) {
                    // Waiting for the Final pass gives children a chance to handle the move; if
                    // one consumed it or the pointer is gone, the gesture gives way.
                    val finalEvent = awaitPointerEvent(pass = PointerEventPass.Final)
                    val finalChange = finalEvent.changes.firstOrNull { it.id == down.id }
                    if (finalChange == null || finalChange.isConsumed) break
                }
                // Until the direction is Back and x has travelled at least gestureThreshold, the
                // loop keeps checking each move without starting a drag.
                if (direction == CozeBackGestureDirection.Back &&
                    delta.x >= gestureThreshold
                ) {
                    dragging = true
                    dragTraceToken = CozePageTransitionTrace.begin(
                        CozePageTransitionTraceInterval.GestureDrag,
                    )
                    // At the root, no transition state or lock is set; only the trace runs.
                    if (!atConversationRoot) {
                        animationRunning.value = true
                        gestureRunning.value = true
                        fromEntry.value = currentEntry
                        toEntry.value = previous
                        operation.value = CozeNavOperation.Pop
                        latestOnNavigationLockChanged.value.invoke(true)
                    }
                }
            }

            if (dragging) {
                // Consuming each change while dragging keeps children from also acting on the same
                // moves.
                change.consume()
                // The offset is clamped to the host width; with width 1080, a delta of -30 gives 0
                // and a delta of 1200 gives 1080.
                dragOffsetPx = delta.x.coerceIn(0f, size.width.toFloat())
                if (!atConversationRoot) {
                    dragOffset.floatValue = dragOffsetPx
                }
            }

            // Moves with the finger still down loop again; only a release reaches the decision
            // below.
            if (change.pressed) continue

            if (dragging) {
                val width = size.width.toFloat()
                // The fraction falls back to 0 when the width is 0, so no division by zero occurs.
                val shouldCommit = shouldCommitCozeBackGesture(
                    dragOffsetPx,
                    if (width > 0f) dragOffsetPx / width else 0f,
                    velocityTracker.calculateVelocity().x,
                    minimumCommitDistance,
                    velocityThresholdPx = velocityThreshold,
                )
                if (atConversationRoot) {
                    if (shouldCommit) {
                        latestOnRootBackRequested.value?.invoke()
                    }
                } else {
                    // Off the root, previous cannot be null because of the early return above; the
                    // settle request passes the outcome on, and the state is not reset here.
                    gestureSettleRequest.value = CozeGestureSettleRequest(
                        currentEntry,
                        checkNotNull(previous),
                        dragOffsetPx,
                        shouldCommit,
                    )
                }
                // This flag stops the finally block from rolling back a drag whose outcome was
                // already handed off.
                settleRequested = true
            }
            break
        } while (true)
    } finally {
        CozePageTransitionTrace.end(
            CozePageTransitionTraceInterval.GestureDrag,
            dragTraceToken,
        )
        // A drag that ended without a settle request is rolled back here.
        if (dragging && !settleRequested) {
            // This covers a second finger, the tracked pointer disappearing, or the coroutine
            // being cancelled mid-drag; the settled entry goes back to the page the gesture began
            // on.
            dragOffset.floatValue = 0f
            settledEntry.value = currentEntry
            gestureCommitRunning.value = false
            gestureRunning.value = false
            animationRunning.value = false
            fromEntry.value = null
            toEntry.value = null
            operation.value = null
            latestOnNavigationLockChanged.value.invoke(false)
        }
    }
}
