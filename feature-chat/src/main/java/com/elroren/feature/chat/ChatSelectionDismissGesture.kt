/*
 * Adds a pointer modifier that calls the dismiss callback on each touch-down while active, without
 * consuming the event, so child content still receives taps.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

@Composable
internal fun Modifier.chatDismissSelectionOnPointerDown(
    active: Boolean,
    onDismiss: () -> Unit,
): Modifier {
    // rememberUpdatedState lets the single pointerInput(Unit) coroutine read the newest flag and
    // callback without being restarted when they change.
    val currentActive by rememberUpdatedState(active)
    val currentDismiss by rememberUpdatedState(onDismiss)
    return pointerInput(Unit) {
        awaitEachGesture {
            // Observe the down in the Initial pass without consuming it, so children still receive the gesture.
            awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            if (currentActive) {
                currentDismiss()
            }
            // Waiting for up or cancellation before the next loop gives at most one dismiss per
            // gesture, not one per pointer event.
            waitForUpOrCancellation(pass = PointerEventPass.Initial)
        }
    }
}
