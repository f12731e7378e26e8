package com.elroren.feature.listening

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.awaitVoiceprintHold(
    onHoldStart: () -> Unit,
    onHoldEnd: () -> Unit,
) {
    // requireUnconsumed = false starts the hold even if another handler consumed the down;
    // consuming it here claims the gesture.
    val firstDown = awaitFirstDown(requireUnconsumed = false)
    firstDown.consume()
    onHoldStart()
    // The hold ends on release or cancellation, and also if waiting is interrupted.
    try {
        // Null means the pointer was cancelled; a real release is consumed.
        waitForUpOrCancellation()?.consume()
    } finally {
        onHoldEnd()
    }
}
