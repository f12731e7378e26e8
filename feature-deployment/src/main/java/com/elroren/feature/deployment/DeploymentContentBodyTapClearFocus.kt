/*
 * Clears focus when a tap lands on an area where no child has consumed the down event.
 */
package com.elroren.feature.deployment

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * 在指针 Final 阶段监听点击：按下后抬起（未取消）时，
 * 调用 [androidx.compose.ui.focus.FocusManager.clearFocus] 清除焦点。
 */
internal suspend fun AwaitPointerEventScope.awaitTapClearFocus(focusManager: FocusManager) {
    // The Final pass runs after Main, so a down already consumed by a child, such as a button or
    // text field, is ignored here.
    awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Final)
    // A null result means the gesture was cancelled, so focus is kept.
    if (waitForUpOrCancellation(PointerEventPass.Final) != null) {
        focusManager.clearFocus(true)
    }
}
