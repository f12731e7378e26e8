/*
 * Packages welcome-input keyboard dismissal as a callable object bound to a scope and an
 * input-model holder.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.InputAreaModel
import kotlinx.coroutines.CoroutineScope

private class DismissWelcomeInputKeyboardAction(
    private val scope: CoroutineScope,
    private val welcomeInputModel: MutableState<InputAreaModel?>,
) {
    operator fun invoke() {
        // The holder is passed rather than its value, so whichever model is stored when this is
        // invoked gets used.
        dismissWelcomeInputKeyboard(
            scope = scope,
            inputAreaModel = welcomeInputModel,
        )
    }
}
