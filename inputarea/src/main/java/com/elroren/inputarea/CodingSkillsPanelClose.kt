/*
 * Suspends while it dispatches the PanelClose action to this InputAreaModel.
 */
package com.elroren.inputarea

suspend fun InputAreaModel.closeCodingSkillsPanel() {
    dispatch(InputAreaAction.PanelClose)
}
