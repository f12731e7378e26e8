/*
 * Dispatches a UI update that copies the state with its first three parameters set to false,
 * false, true.
 */
package com.elroren.feature.settings

import com.elroren.inputarea.ImageDetailInputAreaModel
import com.elroren.inputarea.InputAreaAction

internal suspend fun tapBlurLaunchBlock(inputAreaModel: ImageDetailInputAreaModel) {
    inputAreaModel.dispatch(InputAreaAction.UiUpdate { state -> state.copy(false, false, true) })
}
