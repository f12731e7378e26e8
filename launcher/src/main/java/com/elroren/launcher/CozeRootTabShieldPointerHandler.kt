package com.elroren.launcher

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

// Waits for the first down of every gesture in the Initial pass, also when it is already consumed.
internal object CozeRootTabShieldPointerHandler {
    suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            // The down is only awaited, never consumed, so the content still receives it.
            // awaitEachGesture restarts the wait for every new gesture.
            awaitFirstDown(
                requireUnconsumed = false,
                pass = PointerEventPass.Initial,
            )
        }
    }
}
