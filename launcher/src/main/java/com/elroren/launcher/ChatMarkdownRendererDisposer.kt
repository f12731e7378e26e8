/*
 * Compose disposable-effect result that closes the chat markdown rich renderer when its effect
 * leaves composition or restarts.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult

private class ChatMarkdownRendererDisposer(
    private val chatMarkdownRichRenderer: AndroidChatMarkdownRichRenderer,
) : DisposableEffectResult {
    override fun dispose() {
        chatMarkdownRichRenderer.close()
    }
}
