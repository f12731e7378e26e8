/*
 * Compose dispose result that closes the chat view model when the effect is disposed.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.DisposableEffectResult

private class ChatViewModelDisposable(
    private val viewModel: ChatViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.close()
    }
}
