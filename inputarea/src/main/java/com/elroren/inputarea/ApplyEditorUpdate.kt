/*
 * Marks the input area as sending by dispatching a state update to its model.
 */
package com.elroren.inputarea

internal suspend fun applyEditorUpdate(model: InputAreaModel) {
    model.dispatch(
        InputAreaAction.UiUpdate {
            it.copy(isSending = true)
        }
    )
}
