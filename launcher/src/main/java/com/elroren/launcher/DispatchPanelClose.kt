/*
 * Dispatches the panel-close action to the input area model, suspending until dispatch returns.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaModel

internal suspend fun dispatchPanelClose(model: InputAreaModel) {
    model.dispatch(InputAreaAction.PanelClose)
}
