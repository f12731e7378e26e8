/*
 * Waits for one tap and then calls dismissInputFocus, and a cancelled press does nothing.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal suspend fun AwaitPointerEventScope.assetDetailDismissOnTap(
    dismissInputFocus: () -> Unit,
) {
    // The Final pass together with requireUnconsumed skips presses that other handlers have
    // already consumed.
    awaitFirstDown(
        requireUnconsumed = true,
        pass = PointerEventPass.Final,
    )
    val up = waitForUpOrCancellation(PointerEventPass.Final)
    if (up == null) return
    dismissInputFocus()
}
