/*
 * Exposes authorization requests as a PluginSource by wrapping one ClawInterruptSource, configured
 * with mapAuthorizationRequest as its card mapper and its own refresh error message. Snapshot,
 * refresh and close all delegate to that instance, which owns all of this source's state.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.StateFlow

class ClawAuthorizationSource(
    gateway: ClawInteractionGateway,
    getAgentId: () -> String,
    getSessionId: () -> String,
    accountGenerationProvider: () -> Long = { 0L },
    reportError: (String, Throwable) -> Unit,
) : PluginSource<AuthorizationRequest?> {
    internal val interruptSource = ClawInterruptSource(
        gateway = gateway,
        getAgentId = getAgentId,
        getSessionId = getSessionId,
        mapCard = ::mapAuthorizationRequest,
        refreshErrorMessage = "恢复 Claw 授权请求失败",
        accountGenerationProvider = accountGenerationProvider,
        reportError = reportError,
    )

    override val snapshot: StateFlow<AuthorizationRequest?> = interruptSource.snapshot

    override suspend fun refresh() {
        interruptSource.refresh()
    }

    // Closing goes only through the inner source, so this class holds no resources of its own.
    override fun close() {
        interruptSource.close()
    }
}
