/*
 * Clears the model's editor pointer-down handler from the pointer bounds registry when the Compose
 * effect holding this result is disposed.
 */
package com.elroren.inputarea

import androidx.compose.runtime.DisposableEffectResult

private class EditorPointerDownHandlerDisposable(
    private val model: InputAreaModel
) : DisposableEffectResult {
    override fun dispose() {
        InputAreaPointerBoundsRegistry.clearEditorPointerDownHandler(model)
    }
}
