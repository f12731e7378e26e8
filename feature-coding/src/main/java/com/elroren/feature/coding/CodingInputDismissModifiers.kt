/*
 * Dismisses the coding input when a press starts outside an ignored window region and does not end
 * inside it. The modifier records the container's window bounds after each layout. It converts
 * each gesture's down and up positions from container-local to window coordinates. It then passes
 * them to shouldDismissCodingInputOnOutsideTap, with the ignored bounds read at press time and at
 * release time, to decide.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

fun Modifier.dismissCodingInputOnOutsideTap(
    enabled: Boolean,
    ignoredBoundsInWindow: Rect?,
    onDismiss: () -> Unit,
): Modifier = composed {
    // The gesture loop is keyed only on enabled, so these updated-state holders let it read the
    // latest callback and ignored bounds without restarting.
    val currentOnDismiss = rememberUpdatedState(onDismiss)
    val currentIgnoredBoundsInWindow = rememberUpdatedState(ignoredBoundsInWindow)
    // Null until the first layout; gestures arriving before then are dropped.
    val containerBoundsInWindow = remember { mutableStateOf<Rect?>(null) }

    this
        .onGloballyPositioned { coordinates ->
            containerBoundsInWindow.value = coordinates.boundsInWindow()
        }
        .then(
            if (!enabled) {
                Modifier
            } else {
                Modifier.pointerInput(enabled) {
                    awaitEachGesture {
                        // Counts presses even if children already consumed them; nothing here
                        // consumes events, so children still get the tap.
                        val down = awaitFirstDown(
                            requireUnconsumed = false,
                            pass = PointerEventPass.Main,
                        )
                        val containerBounds = containerBoundsInWindow.value
                        val startIgnoredBounds = currentIgnoredBoundsInWindow.value
                        // Pointer positions are local to the container; shift them into window space.
                        val downPositionInWindow = containerBounds?.let { bounds ->
                            bounds.topLeft + down.position
                        }
                            ?: run {
                                return@awaitEachGesture
                            }
                        // Null when the gesture is cancelled, which the decision treats as a
                        // release outside.
                        val upChange = waitForUpOrCancellation()
                        val upPositionInWindow = upChange?.position?.let { position ->
                            containerBoundsInWindow.value?.let { bounds -> bounds.topLeft + position }
                        }
                        if (
                            shouldDismissCodingInputOnOutsideTap(
                                downPositionInWindow = downPositionInWindow,
                                upPositionInWindow = upPositionInWindow,
                                startIgnoredBoundsInWindow = startIgnoredBounds,
                                latestIgnoredBoundsInWindow = currentIgnoredBoundsInWindow.value,
                            )
                        ) {
                            currentOnDismiss.value()
                        }
                    }
                }
            },
        )
}

/**
 * Example: with ignored bounds (0,0)-(100,100), a down and release at (150,20) returns true, a
 * down at (50,50) returns false, and a down at (150,20) released at (50,50) returns false.
 */
fun shouldDismissCodingInputOnOutsideTap(
    downPositionInWindow: Offset,
    upPositionInWindow: Offset?,
    startIgnoredBoundsInWindow: Rect?,
    latestIgnoredBoundsInWindow: Rect?,
): Boolean {
    // Without ignored bounds nothing is dismissed.
    startIgnoredBoundsInWindow ?: return false
    if (startIgnoredBoundsInWindow.contains(downPositionInWindow)) {
        return false
    }
    return upPositionInWindow == null ||
        latestIgnoredBoundsInWindow?.contains(upPositionInWindow) != true
}
