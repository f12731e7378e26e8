/*
 * Bundles one live plugin panel session: the selected panel, its target and surface type, a
 * session state machine and an app web connection. State is read from the state machine, and every
 * panel command and close goes to the app connection. Beyond its constructor values, the class
 * holds no state of its own.
 */
package com.elroren.plugin.runtime.session

import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.plugin.runtime.app.PluginAppWebSessionConnection
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveRequest
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveResult
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.contract.PluginSurfaceType
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.web.host.WebSessionId
import kotlinx.coroutines.flow.StateFlow

class PluginRuntimeSessionConnection(
    val selection: PluginRuntimePanelSelection,
    val target: PluginRuntimeSessionTarget,
    val surfaceType: PluginSurfaceType,
    val session: PluginSessionStateMachine,
    val appConnection: PluginAppWebSessionConnection,
    val localBundleReady: Boolean,
) {
    /**
     * Reads through to the state machine's flow on each access, so collectors see its updates
     * directly.
     */
    val snapshot: StateFlow<PluginSessionSnapshot>
        get() = session.snapshot

    val contentSessionId: WebSessionId
        get() = appConnection.contentSessionId

    /**
     * The default wait is 10 000 ms (ten seconds), and a PluginJsonRpcFault from the app
     * connection reaches the caller.
     */
    @Throws(PluginJsonRpcFault::class)
    suspend fun requestPanelBeforeLeave(
        request: PluginPanelBeforeLeaveRequest,
        timeoutMillis: Long = 10_000L,
    ): PluginPanelBeforeLeaveResult = appConnection.requestPanelBeforeLeave(request, timeoutMillis)

    suspend fun dispatchActivation(activation: PluginPanelActivation) {
        appConnection.dispatchActivation(activation)
    }

    suspend fun dispatchHeaderAction(actionId: String): Boolean = appConnection.dispatchHeaderAction(actionId)

    suspend fun updateHostContext(hostContext: PluginUiHostContext) {
        appConnection.updateHostContext(hostContext)
    }

    /**
     * Without an argument, the app connection is closed with the code "SESSION_CLOSED".
     */
    suspend fun close(stableCode: String = "SESSION_CLOSED") {
        appConnection.close(stableCode)
    }
}
