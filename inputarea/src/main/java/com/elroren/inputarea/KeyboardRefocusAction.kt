/*
 * Makes sure the soft keyboard shows after a tap by waiting briefly and then retrying focus and
 * keyboard requests up to four times. It stops once a nonzero keyboard height has been seen
 * keyboardVisibleConfirmationCount times in a row.
 */
package com.elroren.inputarea

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

suspend fun keyboardRefocusAction(
    currentKeyboardHeight: androidx.compose.runtime.State<Int>,
    focusRequester: FocusRequester,
    currentKeyboard: androidx.compose.runtime.State<SoftwareKeyboardController?>
) {
    delay(80L)
    // Nothing to do if the keyboard already has height, or if the refocus flag says the
    // pointer-down report handles it.
    if (keyboardShowRequiresRefocus || currentKeyboardHeight.value > 0) {
        return
    }

    // Retry focusing until the keyboard height has been seen enough times in a row.
    var stableHeightChecks = 0
    repeat(4) {
        requestEditorFocusAndKeyboard(focusRequester, currentKeyboard)
        delay(80L)

        if (currentKeyboardHeight.value > 0) {
            stableHeightChecks += 1
            if (stableHeightChecks >= keyboardVisibleConfirmationCount) {
                return
            }
        } else {
            // A zero reading resets the streak. With a count of 2, the height readings 0, 5, 5
            // stop after the third try.
            stableHeightChecks = 0
        }
    }
}
