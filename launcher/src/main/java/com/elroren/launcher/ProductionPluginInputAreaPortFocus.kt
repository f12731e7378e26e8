/*
 * Moves the editor's focus to the cursor of the given input area model.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaModel

internal class ProductionPluginInputAreaPortFocus : suspend (InputAreaModel) -> Unit {
    override suspend fun invoke(it: InputAreaModel) {
        it.editor.focusToCursor()
    }
}
