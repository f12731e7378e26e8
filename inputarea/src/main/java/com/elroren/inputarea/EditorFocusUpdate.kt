package com.elroren.inputarea

import androidx.compose.ui.focus.FocusState

// Mirrors the focus state into the UI state; gaining focus clears the single-line override.
internal suspend fun dispatchFocusUpdate(
    model: InputAreaModel,
    focus: FocusState,
) {
    // Losing focus leaves forceSingleLine as it was.
    model.dispatch(
        InputAreaAction.UiUpdate { uiState ->
            uiState.copy(
                focused = focus.isFocused,
                forceSingleLine = if (focus.isFocused) false else uiState.forceSingleLine,
            )
        },
    )
}
