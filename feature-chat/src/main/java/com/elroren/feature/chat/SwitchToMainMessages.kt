/*
 * Exposes the store's switchToMainMessages as a plain no-argument callback.
 */
package com.elroren.feature.chat

private class SwitchToMainMessages(
    private val store: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        store.switchToMainMessages()
    }
}
