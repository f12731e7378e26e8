package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.rpc.PluginJsonRpcDispatcher
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginDebugLogRequest
import com.elroren.plugin.runtime.service.PluginToastHandle
import com.elroren.plugin.runtime.service.PluginToastId
import com.elroren.plugin.runtime.service.PluginToastShowRequest
import com.elroren.plugin.runtime.service.PluginToastVariant
import com.elroren.plugin.runtime.service.parseToastId
import com.elroren.web.plugin.PluginAppBridgeIdentity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull

/**
 * Per-bridge session that serves plugin JSON-RPC calls on the bridge's channel and owns the
 * controllers, toasts and handshake phase that close() tears down.
 */
class PluginAppInstance internal constructor(
    private val bridgeIdentity: PluginAppBridgeIdentity,
    private val services: PluginAppServices,
    private val lifecycle: PluginAppInstanceLifecycle,
    private val selfCheck: PluginAppBootstrapSelfCheck,
    parentScope: CoroutineScope,
) {
    private val dispatcher = PluginJsonRpcDispatcher(channelId = bridgeIdentity.channelId, parentScope = parentScope); private val chatController = PluginAppChatController(bridgeIdentity.channelId, parentScope)
    private val gatewayController = PluginAppGatewayController(bridgeIdentity.appActor, services, parentScope)
    private val businessController = PluginAppBusinessController(services, parentScope)
    private val eventController = PluginAppEventController(parentScope)
    private val driveController = PluginAppDriveController(services, parentScope)
    private val externalContentController = PluginAppExternalContentController(bridgeIdentity.appActor, services, parentScope)
    private val phaseMutex = Mutex(); private val toastMutex = Mutex()
    /**
     * Insertion-ordered set: close() dismisses toasts in show order, and an id shown twice is
     * dismissed once.
     */
    private val activeToastIds = linkedSetOf<PluginToastId>()
    private var currentPhase = PluginAppHandshakePhase.REGISTERED

    init {
        dispatcher.register(methodName = PluginAppMethods.CAPABILITIES_QUERY, handler = ::handleCapabilitiesQuery)
        dispatcher.register(methodName = PluginAppMethods.ACTIVITY_PROOF, handler = ::handleActivityProof)
        dispatcher.register(methodName = PluginAppMethods.THEME_GET, handler = ::handleThemeGet)
        dispatcher.register(methodName = PluginAppMethods.TOAST_SHOW, handler = ::handleToastShow)
        dispatcher.register(methodName = PluginAppMethods.TOAST_PROOF, handler = ::handleToastProof)
        dispatcher.register(methodName = PluginAppMethods.DEBUG_LOG, handler = ::handleDebugLog)
    }

    private suspend fun handleToastShow(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.TOAST_SHOW)
        val json = params.requireObject(stableCode = "INVALID_TOAST")
        val id = parseToastId(json["id"]) ?: throw invalidArgument("INVALID_TOAST", "Invalid toast request")
        val message = json.string("message") ?: throw invalidArgument("INVALID_TOAST", "Invalid toast request")
        val variant = json.string("variant")
            ?.let { name -> PluginToastVariant.entries.singleOrNull { variant -> variant.wireName == name } }
            ?: throw invalidArgument("INVALID_TOAST", "Invalid toast request")
        // Absent means null. A present value must be a finite number above zero, so 0, -5 or NaN
        // is rejected while 1500 is accepted.
        val duration = json["duration"]?.let { element ->
            (element as? JsonPrimitive)?.doubleOrNull?.takeIf { value -> value.isFinite() && value > 0.0 }
                ?: throw invalidArgument("INVALID_TOAST", "Invalid toast request")
        }
        // Absent means not dismissible. A present value that is not a boolean is rejected, not
        // defaulted.
        val dismissible = json["dismissible"]?.let { element ->
            (element as? JsonPrimitive)?.booleanOrNull ?: throw invalidArgument("INVALID_TOAST", "Invalid toast request")
        } ?: false
        val request = PluginToastShowRequest(
            bridgeId = bridgeIdentity.channelId,
            toastId = id,
            message = message,
            variant = variant,
            description = json.optionalString("description", "INVALID_TOAST"),
            durationMs = duration,
            dismissible = dismissible,
        )
        // The service is looked up only after validation, so a malformed toast reports
        // INVALID_TOAST even when no toast service exists.
        val port = services.toastShow ?: throw methodNotFound()
        // Show and record share the lock that close() uses for its snapshot. A toast that was
        // shown is always recorded, and one whose show threw is never recorded.
        toastMutex.withLock {
            port.show(request)
            activeToastIds += id
        }
        return EmptyResult
    }

    private suspend fun handleToastProof(params: JsonElement): JsonElement {
        requireCapability(capability = PluginCapability.TEST_UI_PROOF)
        val json = params.requireObject()
        return buildJsonObject {
            json["message"]?.let { message -> put("message", message) }
            json["variant"]?.let { variant -> put("variant", variant) }
            put("platform", JsonPrimitive("android"))
            put("engine", JsonPrimitive(selfCheck.quickJsProofEnginePlatform))
        }
    }

    private suspend fun handleDebugLog(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.TEST_UI_PROOF)
        // Unlike toasts, a missing service is reported before the params are checked.
        val port = services.testUiProof ?: throw methodNotFound()
        val request = params.requireObject(stableCode = "INVALID_DEBUG_LOG")
        val level = request.string("level")?.takeIf { value -> value in setOf("debug", "info", "warn", "error") }
            ?: throw invalidArgument("INVALID_DEBUG_LOG", "Invalid diagnostic log request")
        val message = request.string("message") ?: throw invalidArgument("INVALID_DEBUG_LOG", "Invalid diagnostic log request")
        port.recordDebugLog(PluginDebugLogRequest(bridgeIdentity.channelId, level, message))
        return EmptyResult
    }

    private suspend fun requireReady() {
        // CLOSED is checked first, so a closed session reports sessionClosed rather than
        // not-ready.
        val current = phaseMutex.withLock { currentPhase }
        if (current == PluginAppHandshakePhase.CLOSED) throw sessionClosed()
        if (current != PluginAppHandshakePhase.READY) throw bridgeNotReady("BRIDGE_NOT_READY")
    }

    suspend fun close(stableCode: String) {
        // Only a bridge that had completed the handshake reports its disconnect.
        val shouldNotify = phaseMutex.withLock {
            // A second close() returns here, so teardown and the disconnect notice happen at most
            // once.
            if (currentPhase == PluginAppHandshakePhase.CLOSED) return
            val wasReady = currentPhase == PluginAppHandshakePhase.READY
            currentPhase = PluginAppHandshakePhase.CLOSED
            wasReady
        }
        // The phase is already CLOSED here, so requireReady() rejects new work while the
        // controllers shut down.
        chatController.close()
        gatewayController.close()
        businessController.close()
        eventController.close()
        driveController.close()
        externalContentController.close()
        // The ids are snapshotted and cleared under the lock but dismissed outside it.
        val ids = toastMutex.withLock {
            activeToastIds.toList().also { activeToastIds.clear() }
        }
        ids.forEach { id ->
            runCatching {
                services.toastDismiss?.dismiss(PluginToastHandle(bridgeId = bridgeIdentity.channelId, toastId = id))
            }
        }
        dispatcher.close(stableCode)
        if (shouldNotify) lifecycle.bridgeDisconnected(bridgeIdentity.generation)
    }

    private companion object { val EmptyResult: JsonObject = buildJsonObject { }; val DocumentProofKeys: Set<String> = setOf("document_id", "storage_kind", "materialization_handle", "payload", "source") }
}
