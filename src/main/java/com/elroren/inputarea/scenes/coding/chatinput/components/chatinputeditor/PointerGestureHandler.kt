/*
 * Calls inputOptions.onPointerDown, if set, at the first down of each gesture. Because
 * requireUnconsumed is false, downs already consumed by other handlers still trigger it.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputScope

import com.elroren.inputarea.ChatInputEditorOptions

/** Notifies the input options on every pointer down, including already consumed ones. */
class PointerGestureHandler(
    private val inputOptions: ChatInputEditorOptions,
) {
    suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            awaitFirstDown(requireUnconsumed = false)
            inputOptions.onPointerDown?.invoke()
        }
    }
}
