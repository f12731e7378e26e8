package com.elroren.feature.coding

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
