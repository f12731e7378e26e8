/*
 * Adapts a session connection to the surface connection contract by passing each call straight to
 * the wrapped connection. The snapshot and content session id are read once, when the object is
 * built. All other members delegate without changing arguments or results.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveRequest
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveResult
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.plugin.runtime.session.PluginRuntimeSessionConnection
import com.elroren.plugin.runtime.session.PluginSessionSnapshot

import kotlinx.coroutines.flow.StateFlow

internal class ProductionPluginRuntimeSurfaceConnection(
    private val connection: PluginRuntimeSessionConnection,
) : PluginRuntimeSurfaceConnection {
    /**
     * The snapshot keeps the same flow object as the session, so collectors see the session's own
     * updates.
     */
    override val snapshot: StateFlow<PluginSessionSnapshot> = connection.session.snapshot
    /**
     * Read once in the constructor and declared non-null. A later change in the wrapped connection
     * is not reflected here.
     */
    override val contentSessionId: String = connection.contentSessionId.value

    /**
     * Any fault thrown by the wrapped connection reaches the caller unchanged.
     */
    @Throws(PluginJsonRpcFault::class)
    override suspend fun requestPanelBeforeLeave(
        request: PluginPanelBeforeLeaveRequest,
        timeoutMillis: Long,
    ): PluginPanelBeforeLeaveResult = connection.requestPanelBeforeLeave(request, timeoutMillis)

    override suspend fun dispatchActivation(activation: PluginPanelActivation) {
        connection.dispatchActivation(activation)
    }

    override suspend fun dispatchHeaderAction(actionId: String): Boolean =
        connection.dispatchHeaderAction(actionId)

    override suspend fun updateHostContext(hostContext: PluginUiHostContext) {
        connection.updateHostContext(hostContext)
    }

    /**
     * An override inherits the interface default, so a call with no argument still passes
     * "SESSION_CLOSED".
     */
    override suspend fun close(stableCode: String) {
        connection.close(stableCode)
    }
}
