/*
 * Compose dispose result that runs the supplied unbind callback when the effect leaves.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.DisposableEffectResult

private class ChatScreenInputAreaDisposable(
    private val unbind: () -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        unbind()
    }
}
