/*
 * Sets up pointer handling for the editor: unless the input area is disabled, each gesture goes to
 * tapGesture, which starts keyboard refocusing and, on empty text, selection clearing.
 */
package com.elroren.inputarea

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import kotlinx.coroutines.CoroutineScope

suspend fun PointerInputScope.editorPointerInput(
    state: androidx.compose.runtime.State<InputAreaState>,
    model: InputAreaModel,
    scope: CoroutineScope,
    currentKeyboardHeight: androidx.compose.runtime.State<Int>,
    focusRequester: FocusRequester,
    currentKeyboard: androidx.compose.runtime.State<SoftwareKeyboardController?>,
    editorValue: MutableState<String>,
    selection: MutableState<TextRange>,
    composition: MutableState<TextRange?>
) {
    // The disabled flag is read once when this handler starts, not for each gesture.
    if (state.value.disabled) {
        return
    }
    // awaitEachGesture loops and waits for all pointers to lift before the next gesture starts.
    awaitEachGesture {
        tapGesture(model, scope, currentKeyboardHeight, focusRequester, currentKeyboard, editorValue, selection, composition)
    }
}
