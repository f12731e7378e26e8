/*
 * Adds press-and-hold compare behavior to a modifier. Pointer input reports true when a finger
 * goes down and false on release or cancel, while semantics expose a button whose click toggles
 * the state for accessibility. When disabled, only a disabled semantics flag is applied.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription

@Composable
internal fun Modifier.clawComparePressGesture(
    isComparing: Boolean,
    enabled: Boolean = true,
    onComparePressedChange: (Boolean) -> Unit
): Modifier {
    // Returning early skips the pointer handler entirely, so a disabled modifier never calls the
    // callback.
    if (!enabled) {
        return semantics(mergeDescendants = false) {
            disabled()
        }
    }

    // Keeps the latest callback, because pointerInput(Unit) never restarts and would otherwise
    // keep calling the first lambda.
    val currentOnComparePressedChange by rememberUpdatedState(onComparePressedChange)

    return pointerInput(Unit) {
        awaitEachGesture {
            // requireUnconsumed = false lets a press start even if a child has already consumed
            // the down event.
            awaitFirstDown(requireUnconsumed = false)
            currentOnComparePressedChange(true)
            // The finally block sends false even when the gesture coroutine is cancelled, so the
            // compare state cannot stay on.
            try {
                waitForUpOrCancellation()
            } finally {
                currentOnComparePressedChange(false)
            }
        }
    }.semantics(mergeDescendants = false) {
        role = Role.Button
        stateDescription = if (isComparing) "对比中" else "未对比"
        onClick {
            // An accessibility click has no hold, so it flips the current state instead of
            // pressing and releasing.
            currentOnComparePressedChange(!isComparing)
            true
        }
    }
}
