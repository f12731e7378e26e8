/*
 * Defines the contract a navigation layer uses to drive one running plugin surface. It exposes the
 * session snapshot, asks the panel before leaving, and forwards activations, header actions and
 * host context. The close call ends the surface.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveRequest
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveResult
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.plugin.runtime.session.PluginSessionSnapshot

import kotlinx.coroutines.flow.StateFlow

public interface PluginRuntimeSurfaceConnection {
    public val snapshot: StateFlow<PluginSessionSnapshot>
    /**
     * Defaults to null, so implementations without a content session need not override it.
     */
    public val contentSessionId: String?
        get() = null

    /**
     * May throw a JSON-RPC fault instead of returning a result, so callers must handle both
     * outcomes.
     */
    @Throws(PluginJsonRpcFault::class)
    public suspend fun requestPanelBeforeLeave(
        request: PluginPanelBeforeLeaveRequest,
        timeoutMillis: Long,
    ): PluginPanelBeforeLeaveResult

    public suspend fun dispatchActivation(activation: PluginPanelActivation)

    public suspend fun dispatchHeaderAction(actionId: String): Boolean

    /**
     * Defaults to a no-op, so implementations that ignore host context changes need not override
     * it.
     */
    public suspend fun updateHostContext(hostContext: PluginUiHostContext) = Unit

    /**
     * Callers that give no reason close with "SESSION_CLOSED".
     */
    public suspend fun close(stableCode: String = "SESSION_CLOSED")
}
