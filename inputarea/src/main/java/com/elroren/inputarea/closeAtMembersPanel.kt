/*
 * Closes the @-members panel by dispatching PanelClose to the model.
 */
package com.elroren.inputarea

internal suspend fun closeAtMembersPanel(model: InputAreaModel) {
    model.dispatch(InputAreaAction.PanelClose)
}
