package com.elroren.inputarea

import androidx.compose.runtime.withFrameNanos
import com.elroren.voice.InputMode

/**
 * Keyboard mode updates the UI state, waits one frame and focuses the editor to the bottom.
 *
 * Press-to-speak mode blurs the editor and updates the UI state.
 */
internal suspend fun applyInputMode(mode: InputMode, inputArea: InputAreaModel) {
    if (mode == InputMode.keyboard) {
        inputArea.dispatch(
            InputAreaAction.UiUpdate { uiState ->
                uiState.copy(
                    focused = true,
                )
            }
        )
        // Waits one frame so the keyboard-visible state is applied before the editor takes focus.
        withFrameNanos { }
        inputArea.editor.focusToBottom()
        return
    }

    // Blur runs before the state update, which also clears the focus flag.
    inputArea.editor.blur()
    inputArea.dispatch(
        InputAreaAction.UiUpdate { uiState ->
            uiState.copy(
                focused = false,
            )
        }
    )
}
