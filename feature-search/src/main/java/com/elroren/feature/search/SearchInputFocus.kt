/*
 * Focuses the search field and shows the soft keyboard while the page is active, and clears focus
 * and hides the keyboard otherwise. If the activation step returns a retry delay, focus and the
 * keyboard are requested once more after that delay.
 */
package com.elroren.feature.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import kotlinx.coroutines.delay

@Composable
internal fun rememberSearchInputFocusRequester(
    activationKey: Any?,
    pageActive: Boolean = true,
): FocusRequester {
    // A new activationKey yields a fresh requester and activation, which restarts the effect
    // below.
    val focusRequester = remember(activationKey) { FocusRequester() }
    val activation = remember(activationKey) { SearchInputActivation() }
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    LaunchedEffect(activation, pageActive) {
        if (!pageActive) {
            focusManager.clearFocus(force = true)
            keyboard?.hide()
            return@LaunchedEffect
        }
        // A null retry delay ends the effect after the first attempt.
        val retryDelayMillis = activation.activate(
            focus = { focusRequester.requestFocus() },
            showKeyboard = { keyboard?.show() },
        ).retryDelayMillis ?: return@LaunchedEffect
        delay(retryDelayMillis)
        focusRequester.requestFocus()
        keyboard?.show()
    }
    return focusRequester
}

internal const val SEARCH_INPUT_KEYBOARD_RETRY_DELAY_MILLIS: Long = 120
