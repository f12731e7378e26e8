/*
 * Exposes action-confirmation requests as a PluginSource by wrapping one ClawInterruptSource,
 * configured with mapActionConfirmationRequest as its card mapper and this source's own refresh
 * error message. The snapshot, refresh and close members all forward to that single instance, so
 * it holds all of this source's state.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.StateFlow

internal class ClawActionConfirmationSource(
    gateway: ClawInteractionGateway,
    getAgentId: () -> String,
    getSessionId: () -> String,
    accountGenerationProvider: () -> Long = { 0L },
    reportError: (String, Throwable) -> Unit,
) : PluginSource<ActionConfirmationRequest?> {
    // If the caller gives no accountGenerationProvider, the default one passed here always returns
    // 0L.
    internal val interruptSource = ClawInterruptSource(
        gateway = gateway,
        getAgentId = getAgentId,
        getSessionId = getSessionId,
        mapCard = ::mapActionConfirmationRequest,
        refreshErrorMessage = "恢复 Claw 操作确认失败",
        accountGenerationProvider = accountGenerationProvider,
        reportError = reportError,
    )

    // This is the same StateFlow object as the inner source's, not a copy, so collectors see its
    // updates directly.
    override val snapshot: StateFlow<ActionConfirmationRequest?> = interruptSource.snapshot

    override suspend fun refresh() {
        interruptSource.refresh()
    }

    override fun close() {
        interruptSource.close()
    }
}
