/*
 * Adds a tap handler that clears focus and hides the soft keyboard when a tap reaches the final
 * pointer pass unconsumed. The gesture loop only bumps a counter, and a LaunchedEffect keyed on
 * that counter does the dismissal, so focus and keyboard calls run in an effect coroutine rather
 * than inside pointer handling.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

@Composable
fun Modifier.dismissNewAgentKeyboardOnTap(): Modifier {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    var dismissRequestId by remember { mutableIntStateOf(0) }
    LaunchedEffect(dismissRequestId) {
        // The effect also runs on first composition with the starting value 0, so this guard keeps
        // the keyboard from being dismissed before any tap.
        if (dismissRequestId > 0) {
            focusManager.clearFocus()
            keyboardController?.hide()
        }
    }
    // Keyed on Unit, the gesture coroutine is not restarted on recomposition.
    return pointerInput(Unit) {
        awaitEachGesture {
            // Listen on the final pass so only taps left unconsumed by children dismiss the keyboard.
            awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Final)
            // A cancelled gesture returns null and leaves the counter untouched, so drags or taps
            // that leave the area never dismiss.
            waitForUpOrCancellation(pass = PointerEventPass.Final) ?: return@awaitEachGesture
            dismissRequestId++
        }
    }
}
