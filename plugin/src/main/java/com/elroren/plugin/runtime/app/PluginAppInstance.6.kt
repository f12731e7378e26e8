package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.capability.PluginCapabilitySnapshot
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveRequest
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveResult
import com.elroren.plugin.runtime.rpc.PluginJsonRpcDispatcher
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.rpc.PluginJsonRpcObserver
import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.plugin.PluginAppBridgeIdentity
import com.elroren.web.time.WebClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

class PluginAppInstance private constructor(
    private val scope: CoroutineScope,
    private val bridgeIdentity: PluginAppBridgeIdentity,
    private val capabilities: PluginCapabilitySnapshot,
    private val lifecycle: PluginAppInstanceLifecycle,
    initialAppCapabilities: PluginDeclaredAppCapabilities,
    private val send: suspend (String) -> Unit,
    observer: PluginJsonRpcObserver,
    clock: WebClock,
    protocolVersion: Long,
) {
    private val phaseMutex = Mutex()
    private var currentPhase = PluginAppHandshakePhase.AWAITING_INITIALIZE
    private var appCapabilities = initialAppCapabilities
    private var pendingActivation: PluginPanelActivation? = null
    private var deadlineReported = false

    private val dispatcher: PluginJsonRpcDispatcher by lazy {
        PluginJsonRpcDispatcher(
            scope,
            createHandlers(),
            send,
            observer,
            clock,
            protocolVersion,
            if (bridgeIdentity.trustProfile == PluginDocumentTrustProfile.TrustedFirstParty) Int.MAX_VALUE else 32,
        )
    }

    /**
     * Asks the mini-app whether the panel may be left.
     * Apps that do not declare the before-leave capability are allowed
     * without sending a request.
     */
    @Throws(PluginJsonRpcFault::class)
    suspend fun requestPanelBeforeLeave(
        request: PluginPanelBeforeLeaveRequest,
        timeoutMillis: Long = 10_000,
    ): PluginPanelBeforeLeaveResult {
        // Only the decision is made under the mutex. The request itself is sent after the lock is
        // released, so a before-leave round trip lasting up to timeoutMillis never blocks other
        // phase readers.
        val shouldRequest = phaseMutex.withLock {
            // A closed session throws even when the app does not declare before-leave. Otherwise
            // that app would be allowed to leave silently.
            if (currentPhase == PluginAppHandshakePhase.CLOSED) throw sessionClosed()
            // Apps without the capability are allowed in any open phase, including before the
            // handshake completes.
            if (!appCapabilities.beforeLeave) {
                false
            } else {
                if (currentPhase != PluginAppHandshakePhase.READY) throw bridgeNotReady("BRIDGE_NOT_READY")
                true
            }
        }
        if (!shouldRequest) {
            return PluginPanelBeforeLeaveResult(allow = true)
        }
        val result = dispatcher.request(
            "coze/panel/before-leave",
            request.toJson(),
            timeoutMillis,
        )
        val resultObject = result as? JsonObject ?: throw invalidUpstream("INVALID_BEFORE_LEAVE_RESULT")
        // The result must be exactly {"allow": <boolean>}. A missing key or any extra key is
        // rejected rather than ignored.
        if (resultObject.keys != setOf("allow")) throw invalidUpstream("INVALID_BEFORE_LEAVE_RESULT")
        val allow = resultObject["allow"]
            ?.let { it as? JsonPrimitive }
            ?.booleanOrNull
            ?: throw invalidUpstream("INVALID_BEFORE_LEAVE_RESULT")
        return PluginPanelBeforeLeaveResult(allow = allow)
    }

    /**
     * Asks a ready mini-app to tear down its resources; does nothing
     * before the handshake has completed.
     */
    suspend fun teardownResource(timeoutMillis: Long = 1_000) {
        // Teardown is a no-op both before READY and after CLOSED.
        val ready = phaseMutex.withLock { currentPhase == PluginAppHandshakePhase.READY }
        if (!ready) return
        dispatcher.request(
            "ui/resource-teardown",
            timeoutMillis = timeoutMillis,
        )
    }

    suspend fun dispatchActivation(activation: PluginPanelActivation) {
        // Without PANEL_ACTIVATION support, activations are neither sent nor buffered.
        if (!capabilities.supports(PluginCapability.PANEL_ACTIVATION)) return
        val shouldNotify = phaseMutex.withLock {
            when (currentPhase) {
                PluginAppHandshakePhase.READY -> true
                PluginAppHandshakePhase.CLOSED -> false
                else -> {
                    // Only the most recent activation is buffered; an earlier pending one is
                    // overwritten. Activations arriving after CLOSED are dropped.
                    pendingActivation = activation
                    false
                }
            }
        }
        if (shouldNotify) {
            dispatcher.notify(
                "coze/notifications/panel-activated",
                activation.toJson(),
            )
        }
    }

    suspend fun onBridgeDeadline() {
        val shouldReport = phaseMutex.withLock {
            if (currentPhase !in setOf(
                    PluginAppHandshakePhase.AWAITING_INITIALIZE,
                    PluginAppHandshakePhase.AWAITING_INITIALIZED,
                ) || deadlineReported
            ) {
                return@withLock false
            }
            // The flag is set under the lock, so concurrent deadline callbacks report once. The
            // report is only made while the handshake is unfinished.
            deadlineReported = true
            true
        }
        if (shouldReport) {
            // This call runs outside the lock, so lifecycle code can call back into phase()
            // without deadlocking.
            lifecycle.bridgeDeadlineExceeded(bridgeIdentity.generation)
        }
    }

    suspend fun phase(): PluginAppHandshakePhase = phaseMutex.withLock { currentPhase }

    suspend fun receive(messageJson: String) {
        dispatcher.receive(messageJson)
    }

}
