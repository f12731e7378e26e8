/*
 * Adds a Back key interceptor that runs before the soft keyboard sees the key, hiding the keyboard
 * when visible and otherwise calling onBack.
 */
package com.elroren.feature.files

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreInterceptKeyBeforeSoftKeyboard
import androidx.compose.ui.input.key.type

internal fun Modifier.driveNameBackInterceptor(
    enabled: Boolean,
    keyboardVisible: Boolean,
    onHideKeyboard: () -> Unit,
    onBack: () -> Unit,
): Modifier {
    // When disabled, the modifier is returned unchanged and no key events are intercepted.
    if (!enabled) {
        return this
    }
    // Consumes every Back key event before the soft keyboard sees it; acts only on key up.
    return onPreInterceptKeyBeforeSoftKeyboard { event ->
        if (event.key == Key.Back) {
            if (event.type == KeyEventType.KeyUp) {
                // Reads the keyboardVisible value captured when this modifier was built.
                if (keyboardVisible) {
                    onHideKeyboard()
                } else {
                    onBack()
                }
            }
            true
        } else {
            // Non-Back keys return false and pass through untouched.
            false
        }
    }
}
