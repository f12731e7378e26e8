/*
 * Exposes the store's loadNext as a plain no-argument callback.
 */
package com.elroren.feature.chat

private class LoadNext(
    private val store: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        store.loadNext()
    }
}
