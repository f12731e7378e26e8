/*
 * Builds the starting input-area state, deriving segments from the draft.
 */
package com.elroren.inputarea

fun createInputAreaInitialState(state: InputAreaState = InputAreaState()): InputAreaState =
    state.copy(
        draft = state.draft,
        segments = draftToSegments(state.draft),
        ui = state.ui.copy(),
    )
