/*
 * Waits for one tap in the Final pass and calls onDismiss only if the gesture ends in an up rather
 * than a cancel.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/** 空白区轻点后关闭输入：按下与抬起都在 [PointerEventPass.Final] 阶段监听，取消时不关闭. */
internal suspend fun AwaitPointerEventScope.awaitBlankTapDismiss(onDismiss: () -> Unit) {
    val pass = PointerEventPass.Final
    // Downs already consumed by children are ignored, and waiting continues until an unconsumed
    // one arrives.
    awaitFirstDown(requireUnconsumed = true, pass = pass)
    val up = waitForUpOrCancellation(pass = pass)
    if (up != null) {
        onDismiss()
    }
}
