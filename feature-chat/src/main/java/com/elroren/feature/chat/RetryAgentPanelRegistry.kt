/*
 * Exposes the store's retryAgentPanelRegistry as a callback and returns its Boolean result
 * unchanged.
 */
package com.elroren.feature.chat

private class RetryAgentPanelRegistry(
    private val store: ChatViewModel,
) : () -> Boolean {
    override fun invoke(): Boolean = store.retryAgentPanelRegistry()
}
