package com.elroren.feature.video

import androidx.compose.runtime.DisposableEffectResult

class UnbindOnDispose(
    private val unbind: () -> Unit,
) : DisposableEffectResult {
    /**
     * Called by Compose when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        unbind()
    }
}
