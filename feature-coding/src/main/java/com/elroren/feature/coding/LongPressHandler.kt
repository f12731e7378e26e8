package com.elroren.feature.coding

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 自定义长按：在每次手势中检测长按并回调 [currentOnLongPress]。
 */
private fun longPressHandler(
    currentOnLongPress: State<(Offset) -> Unit>,
    windowPosition: MutableState<Offset>
): suspend PointerInputScope.() -> Unit = {
    // awaitEachGesture waits for all pointers to lift before restarting, so each gesture gets one
    // long-press check. The callback is passed as State so the latest lambda is used.
    awaitEachGesture {
        awaitLongPressGesture(currentOnLongPress, windowPosition)
    }
}

/**
 * One gesture: waits for a press and, once it is held long enough, reports the press point in
 * window space ([windowPosition] is the element's window offset); a press lifted early reports
 * nothing.
 */
private suspend fun AwaitPointerEventScope.awaitLongPressGesture(
    currentOnLongPress: State<(Offset) -> Unit>,
    windowPosition: MutableState<Offset>
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    val longPress = awaitLongPressOrCancellation(down.id) ?: return
    currentOnLongPress.value(windowPosition.value + longPress.position)
}
