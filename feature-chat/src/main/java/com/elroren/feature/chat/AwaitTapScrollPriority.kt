/*
 * Tracks one pointer gesture for scroll priority. On the first down it sets both flags and reports
 * true through the current callback. It then waits for release and clears only the gesture flag,
 * so the grace flag stays set.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

private suspend fun AwaitPointerEventScope.awaitTapScrollPriority(
    currentScrollPriorityActiveChanged: State<(Boolean) -> Unit>,
    pointerGestureActive: MutableState<Boolean>,
    keepScrollPriorityThroughIdleGrace: MutableState<Boolean>
) {
    // The Initial pass with requireUnconsumed off sees the press before child handlers, even if
    // they consume it.
    awaitFirstDown(
        requireUnconsumed = false,
        pass = PointerEventPass.Initial
    )
    pointerGestureActive.value = true
    keepScrollPriorityThroughIdleGrace.value = true
    currentScrollPriorityActiveChanged.value.invoke(true)
    try {
        waitForUpOrCancellation(pass = PointerEventPass.Initial)
    } finally {
        // The gesture ends on release, cancellation or failure alike.
        pointerGestureActive.value = false
    }
}
