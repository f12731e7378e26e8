/*
 * Wraps dismissWelcomeInputKeyboard as a no-argument callback, handing it the captured coroutine
 * scope and the builder's input-model holder on every invocation.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.inputarea.InputAreaModel
import kotlinx.coroutines.CoroutineScope

private class DismissBuilderInputKeyboardAction(
    private val scope: CoroutineScope,
    private val builderInputModel: MutableState<InputAreaModel?>,
) : () -> Unit {
    override fun invoke() = dismissWelcomeInputKeyboard(
        scope = scope,
        inputAreaModel = builderInputModel,
    )
}
