/*
 * Unbinds the model's editor by passing null to bind when the Compose effect holding this result
 * is disposed.
 */
package com.elroren.inputarea

import androidx.compose.runtime.DisposableEffectResult

private class EditorBindDisposable(
    private val model: InputAreaModel
) : DisposableEffectResult {
    override fun dispose() {
        model.editor.bind(null)
    }
}
