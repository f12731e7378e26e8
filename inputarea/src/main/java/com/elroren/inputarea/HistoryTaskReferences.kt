/*
 * Opens the history-task references panel through the model.
 */
package com.elroren.inputarea

/**
 * It suspends on dispatch, so call it from a coroutine.
 */
internal suspend fun openReferencesPanel(model: InputAreaModel) {
    model.dispatch(InputAreaAction.PanelOpen("history-task.references.panel"))
}
