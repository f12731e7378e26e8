/*
 * Reacts to the first press of a gesture in the editor by starting keyboard refocusing and, when
 * the text is empty, delayed selection clearing. Both run as coroutines in the given scope.
 */
package com.elroren.inputarea

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun AwaitPointerEventScope.tapGesture(
    model: InputAreaModel,
    scope: CoroutineScope,
    currentKeyboardHeight: androidx.compose.runtime.State<Int>,
    focusRequester: FocusRequester,
    currentKeyboard: androidx.compose.runtime.State<SoftwareKeyboardController?>,
    editorValue: MutableState<String>,
    selection: MutableState<TextRange>,
    composition: MutableState<TextRange?>
) {
    // The Initial pass and requireUnconsumed = false let this see presses even when a child
    // consumes them.
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    // Under this flag, keyboardRefocusAction returns early, so the press is reported to the bounds
    // registry instead.
    if (keyboardShowRequiresRefocus) {
        InputAreaPointerBoundsRegistry.reportEditorPointerDown(model)
    }
    // Launched separately so its delays neither block gesture handling nor end with this gesture.
    scope.launch { keyboardRefocusAction(currentKeyboardHeight, focusRequester, currentKeyboard) }
    // Emptiness is checked at press time. clearEmptyEditorSelection checks it again after its
    // delay.
    if (editorValue.value.isEmpty()) {
        scope.launch {
            clearEmptyEditorSelection(model, editorValue, selection, composition)
        }
    }
}
