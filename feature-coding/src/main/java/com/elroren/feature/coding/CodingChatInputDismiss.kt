package com.elroren.feature.coding

import com.elroren.inputarea.InputAreaAction
import com.elroren.inputarea.InputAreaModel

/**
 * Blurs the editor and also clears isFocused in the UI state, so the stored state and the editor
 * agree once the coding chat page is inactive.
 */
internal suspend fun InputAreaModel.dismissForCodingChatPageInactive() {
    editor.blur()
    dispatch(InputAreaAction.UiUpdate { it.copy(focused = false) })
}
