package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapabilityPolicy
import com.elroren.plugin.runtime.capability.PluginCapabilityRegistry
import com.elroren.plugin.runtime.capability.PluginCapabilitySnapshot
import com.elroren.plugin.runtime.rpc.NoOpPluginJsonRpcObserver
import com.elroren.plugin.runtime.rpc.PluginJsonRpcDispatcher
import com.elroren.plugin.runtime.rpc.PluginJsonRpcObserver
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginToastId
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.web.plugin.PluginAppBridgeIdentity
import com.elroren.web.time.MonotonicWebClock
import com.elroren.web.time.WebClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.LinkedHashSet

public class PluginAppInstance(
    private val scope: CoroutineScope,
    private val bridgeIdentity: PluginAppBridgeIdentity,
    private val services: PluginAppServices,
    capabilityPolicy: PluginCapabilityPolicy,
    private val send: suspend (String) -> Unit,
    hostContext: PluginUiHostContext = PluginUiHostContext(),
    private val lifecycle: PluginAppInstanceLifecycle = NoOpPluginAppInstanceLifecycle,
    observer: PluginJsonRpcObserver = NoOpPluginJsonRpcObserver,
    clock: WebClock = MonotonicWebClock,
    requestTimeoutMillis: Long = 630_000L
) {
    /**
     * The snapshot is taken once at construction; later changes to the policy or services are not
     * reflected.
     */
    public val capabilities: PluginCapabilitySnapshot = PluginCapabilityRegistry.snapshot(
        services = services,
        policy = capabilityPolicy
    )
    private val phaseMutex = Mutex()
    private val toastMutex = Mutex()
    private val activeToastIds = LinkedHashSet<PluginToastId>()
    private var currentPhase = PluginAppHandshakePhase.AWAITING_DOCUMENT_PROOF
    private var currentHostContext = hostContext
    private var appCapabilities = PluginDeclaredAppCapabilities()

    private val chatController = PluginAppChatController(
        scope,
        services,
        bridgeIdentity.generation,
        ::requireReadySession,
        ::notifyApp
    )
    private val gatewayController = PluginAppGatewayController(services, ::requireReadySession)
    private val businessController = PluginAppBusinessController(
        services,
        bridgeIdentity.trustProfile,
        ::requireReadySession
    )
    private val eventController = PluginAppEventController(
        scope,
        services,
        bridgeIdentity.generation,
        bridgeIdentity.trustProfile,
        ::requireReadySession,
        { dispatcher.reserveSubscription() },
        ::notifyApp
    )
    private val driveController = PluginAppDriveController(services, ::requireReadySession)
    private val externalContentController = PluginAppExternalContentController(
        services,
        bridgeIdentity.trustProfile,
        ::requireReadySession
    )

    // Created on first use so the handlers of this instance are fully wired.
    private val dispatcher: PluginJsonRpcDispatcher by lazy(LazyThreadSafetyMode.NONE) {
        PluginJsonRpcDispatcher(
            scope = scope,
            send = send,
            observer = observer,
            clock = clock,
            requestTimeoutMillis = requestTimeoutMillis
        )
    }

    init {
        // A generation of zero or less, any protocol version other than 1, or an unsafe channel id
        // fails construction.
        require(bridgeIdentity.generation > 0L) { "Plugin App generation must be positive" }
        require(bridgeIdentity.protocolVersion == 1) {
            "Plugin App native protocol version is unsupported"
        }
        require(isSafeChannelId(bridgeIdentity.channelId)) { "Plugin App channel id is invalid" }
    }

    /** Dispatches a public Panel Header action only during the Ready phase. */
    public suspend fun dispatchHeaderAction(actionId: String): Boolean {
        require(isSafePanelText(actionId)) { "Panel Header action id is invalid" }
        // Only the phase check holds the lock; the notification is sent outside it, so the phase
        // may change before it goes out.
        val ready = phaseMutex.withLock {
            currentPhase == PluginAppHandshakePhase.READY && appCapabilities.headerAction
        }
        if (!ready) {
            return false
        }
        dispatcher.notify(
            "coze/notifications/panel-header-action",
            buildJsonObject {
                put("actionId", actionId)
            }
        )
        return true
    }

    /** Pushes a changed host context to the app when the handshake is ready. */
    public suspend fun updateHostContext(hostContext: PluginUiHostContext) {
        // The new context is stored even before READY, so it is already current when the handshake
        // finishes. An equal context or a closed session sends nothing.
        val shouldNotify = phaseMutex.withLock {
            if (currentPhase == PluginAppHandshakePhase.CLOSED || currentHostContext == hostContext) {
                return@withLock false
            }
            currentHostContext = hostContext
            currentPhase == PluginAppHandshakePhase.READY
        }
        if (!shouldNotify) {
            return
        }
        dispatcher.notify(
            "ui/notifications/host-context-changed",
            buildJsonObject {
                put("hostContext", hostContext.toJson())
            }
        )
    }

    // Verifies the document proof and moves the handshake on only from the first phase.
    private suspend fun handleDocumentReady(params: JsonElement): JsonElement {
        val proof = params.requireObject("INVALID_DOCUMENT_PROOF")
        val protocolVersion = proof.number("protocolVersion")
        val channelId = proof.string("channelId")
        // The proof must carry exactly these two keys, so an extra or missing key fails too. The
        // version is compared as 1.0 because JSON numbers are read as doubles here.
        if (proof.keys != DocumentProofKeys ||
            protocolVersion != 1.0 ||
            channelId != bridgeIdentity.channelId
        ) {
            throw invalidArgument(
                stableCode = "INVALID_DOCUMENT_PROOF",
                message = "Invalid Plugin App document proof"
            )
        }
        // Only the first proof moves the phase on. A repeated proof in a later phase still returns
        // an empty result but does not call the lifecycle again, and a closed session always
        // throws.
        val shouldNotify = phaseMutex.withLock {
            when {
                currentPhase == PluginAppHandshakePhase.CLOSED -> {
                    throw sessionClosed()
                }
                currentPhase == PluginAppHandshakePhase.AWAITING_DOCUMENT_PROOF -> {
                    currentPhase = PluginAppHandshakePhase.AWAITING_INITIALIZE
                    true
                }
                else -> false
            }
        }
        // The lifecycle callback runs after the mutex is released, so it is never called while the
        // phase lock is held.
        if (shouldNotify) {
            lifecycle.documentVerified(bridgeIdentity.generation)
        }
        return EmptyResult
    }

    private companion object {
        /**
         * A single empty object is shared by every handler that returns no data.
         */
        val EmptyResult = buildJsonObject {}
        val DocumentProofKeys = setOf("protocolVersion", "channelId")
    }
}
