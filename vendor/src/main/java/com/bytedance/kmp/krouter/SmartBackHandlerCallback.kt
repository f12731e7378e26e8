/*
 * Back callback that lets onBack decide first; when onBack returns false, the press goes on to the
 * dispatcher's other callbacks.
 */
package com.bytedance.kmp.krouter

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.State

internal class SmartBackHandlerCallback(
    private val backDispatcher: OnBackPressedDispatcher,
    private val currentOnBack: State<() -> Boolean>
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (!currentOnBack.value.invoke()) {
            // Disabling first stops onBackPressed from invoking this callback again; finally
            // re-enables it even if another handler throws.
            isEnabled = false
            try {
                backDispatcher.onBackPressed()
            } finally {
                isEnabled = true
            }
        }
    }
}
