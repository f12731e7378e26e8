/*
 * Exposes the store's loadPrevious as a plain no-argument callback.
 */
package com.elroren.feature.chat

private class LoadPrevious(
    private val store: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        store.loadPrevious()
    }
}
