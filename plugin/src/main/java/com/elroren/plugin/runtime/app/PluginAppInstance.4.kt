package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginToastHandle
import com.elroren.plugin.runtime.service.PluginToastId
import com.elroren.plugin.runtime.service.parseToastId
import com.elroren.web.plugin.PluginAppBridgeIdentity
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

internal class PluginAppInstance private constructor(
    private val bridgeIdentity: PluginAppBridgeIdentity,
    private val services: PluginAppServices,
    private val lifecycle: PluginAppInstanceLifecycle,
) {
    private val phaseMutex = Mutex()
    private val toastMutex = Mutex()
    private val activeToastIds = linkedSetOf<PluginToastId>()
    private var currentPhase = PluginAppHandshakePhase.AWAITING_DOCUMENT_PROOF
    private var initializeResult: JsonObject? = null
    private var appCapabilities: PluginDeclaredAppCapabilities =
        PluginDeclaredAppCapabilities(beforeLeave = false, headerAction = false)
    private var pendingActivation: PluginPanelActivation? = null

    /** Returns the app capabilities declared during initialize. */
    internal fun currentDeclaredAppCapabilities(): PluginDeclaredAppCapabilities = appCapabilities

    private suspend fun handleInitialize(params: JsonElement): JsonElement {
        val initialize = params.requireObject("INVALID_INITIALIZE")
        val protocolVersion = initialize.string("protocolVersion")
            ?.takeIf(String::isNotBlank)
            ?: throw invalidArgument("INVALID_INITIALIZE", "Invalid Plugin App initialize request")
        val appInfo = initialize["appInfo"] as? JsonObject
            ?: throw invalidArgument("INVALID_INITIALIZE", "Invalid Plugin App initialize request")
        val capabilities = initialize["appCapabilities"] as? JsonObject
            ?: throw invalidArgument("INVALID_INITIALIZE", "Invalid Plugin App initialize request")
        // All parameter checks run before the phase check, so a malformed request fails the same
        // way in every phase.
        validateImplementation(appInfo)

        // Every state change happens under phaseMutex, so concurrent initialize calls cannot both
        // build a result. A repeat initialize after success returns the first cached result and
        // ignores its new capabilities and protocol version.
        phaseMutex.withLock {
            when (currentPhase) {
                PluginAppHandshakePhase.CLOSED -> throw sessionClosed()
                PluginAppHandshakePhase.READY,
                PluginAppHandshakePhase.AWAITING_INITIALIZED,
                -> return checkNotNull(initializeResult)
                PluginAppHandshakePhase.AWAITING_DOCUMENT_PROOF ->
                    throw bridgeNotReady("DOCUMENT_NOT_VERIFIED")
                PluginAppHandshakePhase.AWAITING_INITIALIZE -> Unit
            }
            val result = buildInitializeResult(protocolVersion)
            initializeResult = result
            // A capability counts as declared only when the full experimental.coze.panel path is
            // present; otherwise it is false.
            appCapabilities = PluginDeclaredAppCapabilities(
                beforeLeave = capabilities.hasCapabilityPath(
                    "experimental", "coze", "panel", "beforeLeave",
                ),
                headerAction = capabilities.hasCapabilityPath(
                    "experimental", "coze", "panel", "headerAction",
                ),
            )
            currentPhase = PluginAppHandshakePhase.AWAITING_INITIALIZED
            return result
        }
    }

    private suspend fun handleInitialized(params: JsonElement?): JsonElement {
        params?.let {
            // Params may be absent or an empty object; anything else, including JSON null or a
            // non-empty object, is rejected.
            if ((it as? JsonObject)?.isEmpty() != true) {
                throw invalidArgument(
                    "INVALID_INITIALIZED",
                    "Invalid Plugin App initialized notification",
                )
            }
        }
        var activation: PluginPanelActivation? = null
        val shouldReport = phaseMutex.withLock {
            when (currentPhase) {
                PluginAppHandshakePhase.CLOSED -> throw sessionClosed()
                // A repeated initialized notification is a no-op, so bridgeInitialized and the
                // activation replay run at most once.
                PluginAppHandshakePhase.READY -> false
                PluginAppHandshakePhase.AWAITING_DOCUMENT_PROOF,
                PluginAppHandshakePhase.AWAITING_INITIALIZE,
                -> throw bridgeNotReady("INITIALIZE_REQUIRED")
                PluginAppHandshakePhase.AWAITING_INITIALIZED -> {
                    currentPhase = PluginAppHandshakePhase.READY
                    // Taking and clearing the held activation under the lock means only one caller
                    // can replay it.
                    activation = pendingActivation
                    pendingActivation = null
                    true
                }
            }
        }
        if (!shouldReport) {
            return EmptyResult
        }
        // This runs outside the lock, after the phase is already READY.
        lifecycle.bridgeInitialized(bridgeIdentity.generation)
        val pending = activation ?: return EmptyResult
        // Replay the activation held back until the handshake completed; delivery failures are ignored.
        runCatching {
            dispatcher.notify(
                "coze/notifications/panel-activated",
                pending.toJson(),
            )
        }
        return EmptyResult
    }

    private suspend fun handleToastDismiss(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.TOAST_DISMISS)
        val request = params.requireObject("INVALID_TOAST")
        val id = parseToastId(request["id"])
            ?: throw invalidArgument("INVALID_TOAST", "Invalid toast request")
        // A missing dismiss port is reported only after the request itself has been validated.
        val port = services.toastDismiss ?: throw methodNotFound()
        // The id leaves activeToastIds only after dismiss returns, so if dismiss throws, the id
        // stays tracked.
        toastMutex.withLock {
            port.dismiss(PluginToastHandle(bridgeIdentity.channelId, id))
            activeToastIds.remove(id)
        }
        return EmptyResult
    }

    private companion object {
        val EmptyResult: JsonObject = buildJsonObject {}

        val DocumentProofKeys: Set<String> = setOf(
            "origin", "host", "bridgeChannelId", "targetWindow", "targetOrigin",
            "pluginId", "pluginVersion", "appSlug", "panelId",
        )
    }
}
