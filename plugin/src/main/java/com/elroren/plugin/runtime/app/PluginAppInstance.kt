/*
 * Runs one mini-app bridge session. Inbound JSON-RPC text enters through receive and reaches a
 * lazily built dispatcher, whose method table joins the feature controllers' handlers with the
 * handshake, panel, dialog, toast, link, log, proxy and teardown handlers defined here. A phase
 * guarded by phaseMutex gates the work: the document proof, initialize and initialized messages
 * advance it to READY, and most handlers first call requireReady or requireCapability. Activation,
 * host context, header action and before-leave traffic from the host goes out through the same
 * dispatcher, and an activation that arrives early is held and replayed at READY. close sets
 * CLOSED, shuts every controller, dismisses tracked toasts and closes the dispatcher.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveRequest
import com.elroren.plugin.runtime.contract.PluginPanelLocation
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.elroren.plugin.runtime.capability.PluginCapabilityPolicy
import com.elroren.plugin.runtime.capability.PluginCapabilityRegistry
import com.elroren.plugin.runtime.capability.PluginCapabilitySnapshot
import com.elroren.plugin.runtime.rpc.NoOpPluginJsonRpcObserver
import com.elroren.plugin.runtime.rpc.PluginJsonRpcDispatcher
import com.elroren.plugin.runtime.rpc.PluginJsonRpcObserver
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginToastId
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.plugin.runtime.service.toJson
import com.elroren.web.plugin.PluginAppBridgeIdentity
import com.elroren.web.time.MonotonicWebClock
import com.elroren.web.time.WebClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import java.util.LinkedHashSet
import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.contract.PluginPanelNavigationDirection
import com.elroren.plugin.runtime.service.PluginExternalLinkResult
import com.elroren.plugin.runtime.service.PluginRequestProxyInput
import com.elroren.plugin.runtime.service.PluginRequestProxyPolicy
import com.elroren.plugin.runtime.service.PluginRequestProxyPolicyException
import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.policy.WebUrl
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import com.elroren.plugin.runtime.service.PluginToastHandle
import com.elroren.plugin.runtime.service.parseToastId
import com.elroren.plugin.runtime.service.PluginToastShowRequest
import com.elroren.plugin.runtime.service.PluginToastVariant
import kotlinx.serialization.json.booleanOrNull
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveResult
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.rpc.PluginJsonRpcHandler
import com.elroren.plugin.runtime.contract.PluginDialogOpenRequest
import com.elroren.plugin.runtime.contract.PluginPanelHeaderAction
import com.elroren.plugin.runtime.contract.PluginPanelHeaderPatch
import com.elroren.plugin.runtime.contract.PluginPanelHistoryMode
import com.elroren.plugin.runtime.contract.PluginPanelOpenRequest
import com.elroren.plugin.runtime.contract.PluginPanelOpenTarget
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import com.elroren.plugin.runtime.service.PluginCommerceOpenUpgradeDialogRequest
import com.elroren.plugin.runtime.service.PluginCommerceUpgradeTracking
import com.elroren.plugin.runtime.service.PluginLogLevel
import com.elroren.plugin.runtime.service.PluginLogRecord
import com.elroren.plugin.runtime.service.logDataKind
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Wire form of a panel location; it fills the from and to fields of the before-leave request
 * below.
 */
private fun PluginPanelLocation.toJson(): JsonObject = buildJsonObject {
    put("pluginId", pluginId)
    put("panelId", panelId)
}

/**
 * A null payload is left out rather than written as JSON null, and navigation is nested as an
 * object holding the action's wire name.
 */
private fun PluginPanelActivation.toJson(): JsonObject = buildJsonObject {
    payload?.let { put("payload", it) }
    put("navigation", buildJsonObject { put("action", navigation.wireName) })
}

/**
 * to is omitted when the request has no destination, so in that case the app sees only action and
 * from.
 */
private fun PluginPanelBeforeLeaveRequest.toJson(): JsonObject = buildJsonObject {
    put("action", action.wireName)
    put("from", from.toJson())
    to?.let { put("to", it.toJson()) }
}

/**
 * Shared limit for panel ids, titles, header action fields, dialog ids and commerce text: not
 * blank, at most 512 chars and at most 2048 UTF-8 bytes. For example, "  " fails as blank, while
 * 300 three-byte characters (300 chars, 900 bytes) pass.
 */
internal fun String.isSafePanelText(): Boolean = isNotBlank() &&
    length <= 512 &&
    encodeToByteArray().size <= 2048

/**
 * Accepts 24 to 128 characters, each a letter, digit, underscore or hyphen. isLetterOrDigit is
 * Unicode-aware, so non-ASCII letters also pass, and a 23-character id fails on length alone.
 */
internal fun String.isSafeChannelId(): Boolean = length in 24..128 &&
    all { it.isLetterOrDigit() || it == '_' || it == '-' }

/**
 * Uses the same character rule as channel ids plus the dot, with a length of 1 to 64. handleLog
 * turns a name that fails this check into no logger instead of raising an error.
 */
internal fun String.isSafeLoggerName(): Boolean = length in 1..64 &&
    all { it.isLetterOrDigit() || it == '_' || it == '-' || it == '.' }

/**
 * send carries every outgoing message. It is handed only to the dispatcher, together with
 * observer, clock and requestTimeoutMillis. hostContext is just the starting value of
 * currentHostContext, and every lifecycle callback receives bridgeIdentity.generation.
 */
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
     * Computed once from the services and policy at construction. requireCapability and
     * dispatchActivation consult it, and the initialize reply carries its hostCapabilities.
     */
    public val capabilities: PluginCapabilitySnapshot = PluginCapabilityRegistry.snapshot(
        services = services,
        policy = capabilityPolicy
    )

    /**
     * Guards currentPhase, currentHostContext, appCapabilities, initializeResult,
     * pendingActivation and deadlineReported. Every write to them happens inside withLock, while
     * lifecycle callbacks and dispatcher traffic run after the lock is released.
     */
    private val phaseMutex = Mutex()

    /**
     * Serializes toast show and dismiss calls together with the tracking set, so close takes a
     * consistent snapshot of the toasts still shown.
     */
    private val toastMutex = Mutex()

    /**
     * Holds ids shown and not yet dismissed by the app. The set drops duplicates, so showing one
     * id twice tracks it once, and it keeps insertion order for the dismissals in close.
     */
    private val activeToastIds = LinkedHashSet<PluginToastId>()

    private var currentPhase = PluginAppHandshakePhase.AWAITING_DOCUMENT_PROOF

    private var currentHostContext = hostContext

    /**
     * Replaced once during initialize from the app's declared capabilities. beforeLeave decides
     * whether requestPanelBeforeLeave asks the app, and headerAction decides whether header
     * actions are forwarded.
     */
    private var appCapabilities = PluginDeclaredAppCapabilities()

    /**
     * Each controller gets a wrapper that calls back into this instance. Capability checks go
     * through requireCapability, and chat or event traffic goes out through notifyChatEvent.
     */
    private val chatController = PluginAppChatController(
        scope,
        services,
        bridgeIdentity.generation,
        PluginAppInstanceChatController(this),
        PluginAppInstanceChatEventHandler(this)
    )

    private val gatewayController = PluginAppGatewayController(services, PluginAppInstanceGatewayController(this))

    private val businessController = PluginAppBusinessController(
        services,
        bridgeIdentity.trustProfile,
        PluginAppInstanceBusinessController(this)
    )

    /**
     * The subscription reservation is a lambda, so the lazy dispatcher is not built while this
     * field is being initialized.
     */
    private val eventController = PluginAppEventController(
        scope,
        services,
        bridgeIdentity.generation,
        bridgeIdentity.trustProfile,
        PluginAppInstanceEventController(this),
        { dispatcher.reserveSubscription() },
        PluginAppInstanceEventHandler(this)
    )

    private val driveController = PluginAppDriveController(services, PluginAppInstanceDriveController(this))

    private val externalContentController = PluginAppExternalContentController(
        services,
        bridgeIdentity.trustProfile,
        PluginAppInstanceExternalContentController(this)
    )

    // Created on first use so the handlers of this instance are fully wired.
    private val dispatcher: PluginJsonRpcDispatcher by lazy(LazyThreadSafetyMode.NONE) {
        PluginJsonRpcDispatcher(
            scope = scope,
            handlers = handlers,
            send = send,
            observer = observer,
            clock = clock,
            requestTimeoutMillis = requestTimeoutMillis
        )
    }

    /**
     * Runs after the fields above it, since initializers execute in declaration order, so the
     * controllers already exist when a check fails. A failure throws IllegalArgumentException out
     * of the constructor.
     */
    init {
        require(bridgeIdentity.generation > 0L) { "Plugin App generation must be positive" }
        require(bridgeIdentity.protocolVersion == 1) {
            "Plugin App native protocol version is unsupported"
        }
        require(bridgeIdentity.channelId.isSafeChannelId()) { "Plugin App channel id is invalid" }
    }

    /** Dispatches a public Panel Header action only during the Ready phase. */
    public suspend fun dispatchHeaderAction(actionId: String): Boolean {
        // actionId is checked first, so an invalid id throws IllegalArgumentException even when
        // the bridge is not ready. The readiness check also needs the app to have declared
        // headerAction during initialize.
        require(actionId.isSafePanelText()) { "Panel Header action id is invalid" }
        val ready = phaseMutex.withLock {
            currentPhase == PluginAppHandshakePhase.READY && appCapabilities.headerAction
        }
        if (!ready) {
            return false
        }
        // The notification carries only actionId. true means it was handed to the dispatcher;
        // false means the app was not ready or had not declared headerAction.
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
        // The new context is stored in any phase before CLOSED, so a later initialize reports it
        // through buildInitializeResult. Only a READY bridge is notified, and a context equal to
        // the current one sends nothing.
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
        // The proof must hold exactly protocolVersion and channelId. The version must parse to
        // 1.0, so 1 and 1.0 both pass, and the channel id must equal the bridge's. Any other
        // shape, including an extra key, fails with INVALID_DOCUMENT_PROOF.
        val proof = params.requireObject("INVALID_DOCUMENT_PROOF")
        val protocolVersion = proof.number("protocolVersion")
        val channelId = proof.string("channelId")
        if (proof.keys != DocumentProofKeys ||
            protocolVersion != 1.0 ||
            channelId != bridgeIdentity.channelId
        ) {
            throw invalidArgument(
                stableCode = "INVALID_DOCUMENT_PROOF",
                message = "Invalid Plugin App document proof"
            )
        }
        // Only the first phase advances, so a repeated proof after that returns an empty result
        // without a second documentVerified. A proof after close fails with SESSION_CLOSED, and
        // the lifecycle call runs after the lock is released.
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
        if (shouldNotify) {
            lifecycle.documentVerified(bridgeIdentity.generation)
        }
        return EmptyResult
    }

    /**
     * Reply cached by the first successful initialize; it is returned unchanged to any repeat
     * while in AWAITING_INITIALIZED or READY.
     */
    private var initializeResult: JsonObject? = null

    /**
     * Latest activation received before READY; handleInitialized takes it under the phase lock and
     * replays it once.
     */
    private var pendingActivation: PluginPanelActivation? = null

    /**
     * Makes onBridgeDeadline report at most once; nothing resets it.
     */
    private var deadlineReported = false

    /**
     * Builds the initialize reply from the capability snapshot and the host context current at
     * that moment. It is only called under phaseMutex.
     */
    private fun buildInitializeResult(requestedVersion: String): JsonObject = buildJsonObject {
        // Whatever version the app requests, this expression yields McpAppsProtocolVersion, so the
        // reply always carries the host's single version.
        put("protocolVersion", requestedVersion.takeIf { it == McpAppsProtocolVersion } ?: McpAppsProtocolVersion)
        put("hostCapabilities", capabilities.hostCapabilities)
        put("hostInfo", buildJsonObject {
            put("name", "coze-kmp-plugin-host")
            put("version", "1.0.0")
        })
        put("hostContext", currentHostContext.toJson())
    }

    /**
     * Needs READY and EXTERNAL_OPEN_LINK, and url must be a string that WebUrl.parse accepts. A
     * missing opener or a null result is reported as method not found. REJECTED yields {"isError":
     * true}, and any other result yields an empty object.
     */
    private suspend fun handleOpenLink(params: JsonElement?): JsonElement {
        requireCapability(PluginCapability.EXTERNAL_OPEN_LINK)
        val rawUrl = params.requireObject("INVALID_URL").string("url")
            ?: throw invalidArgument("INVALID_URL", "Invalid external URL")
        val url = WebUrl.parse(rawUrl)
            ?: throw invalidArgument("INVALID_URL", "Invalid external URL")
        val opener = services.externalLink
            ?: throw methodNotFound()
        val result = opener.open(url)
            ?: throw methodNotFound()
        return buildJsonObject {
            if (result == PluginExternalLinkResult.REJECTED) put("isError", true)
        }
    }

    private suspend fun handlePanelNavigate(params: JsonElement?): JsonElement {
        requireCapability(PluginCapability.PANEL_OPEN)
        val value = params.requireObject("INVALID_PANEL_NAVIGATE")
        value.requireKeys(required = setOf("direction"), stableCode = "INVALID_PANEL_NAVIGATE")
        // The direction must equal one entry's wireName exactly; an unknown name, or a name
        // matching several entries, fails. A missing navigator or a null result becomes method not
        // found, and the reply is {"moved": result.moved}.
        val direction = value.string("direction")
            ?.let { name -> PluginPanelNavigationDirection.entries.singleOrNull { it.wireName == name } }
            ?: throw invalidArgument("INVALID_PANEL_NAVIGATE", "Invalid Panel direction")
        val navigator = services.panel?.navigate
            ?: throw methodNotFound()
        val result = navigator.navigate(direction)
            ?: throw methodNotFound()
        return buildJsonObject { put("moved", result.moved) }
    }

    private suspend fun handleRequestProxy(params: JsonElement?): JsonElement {
        requireReady()
        // Besides the registration rule, the handler itself answers method not found unless the
        // document is TrustedFirstParty, matching what an unregistered method returns. Readiness
        // is checked before this.
        if (bridgeIdentity.trustProfile != PluginDocumentTrustProfile.TrustedFirstParty)
            throw methodNotFound()
        val value = params.requireObject("INVALID_REQUEST_PROXY")
        // Only url and method are required, and any key other than headers, body and timeout
        // rejects the request.
        value.requireKeys(
            required = setOf("url", "method"),
            optional = setOf("headers", "body", "timeout"),
            stableCode = "INVALID_REQUEST_PROXY"
        )
        // headers must be an object whose every value is a JSON string: {"a":"b"} passes, while
        // {"a":1} or an array fails. An absent field becomes an empty map.
        val headers = value["headers"]?.let {
            (it as? JsonObject)
                ?.mapValues { entry ->
                    (entry.value as? JsonPrimitive)?.takeIf { item -> item.isString }?.content
                        ?: throw invalidArgument("INVALID_REQUEST_PROXY", "Invalid proxy request headers")
                }
                ?: throw invalidArgument("INVALID_REQUEST_PROXY", "Invalid proxy request headers")
        }.orEmpty()
        // The timeout must be a finite whole number.
        val timeout = value["timeout"]?.let { item ->
            (item as? JsonPrimitive)?.doubleOrNull
                ?.takeIf { it.isFinite() && it % 1.0 == 0.0 }
                ?.toLong()
                ?: throw invalidArgument("INVALID_REQUEST_PROXY", "Invalid proxy request timeout")
        }
        // Timeout example: 1500 becomes 1500L and an absent field stays null, while 1500.5 fails
        // above. Normalization errors from PluginRequestProxyPolicy are rethrown as invalid params
        // that keep their own stable code, and a null message becomes an empty string.
        val request = try {
            PluginRequestProxyPolicy.normalize(
                PluginRequestProxyInput(
                    url = value.string("url")
                        ?: throw invalidArgument("INVALID_REQUEST_PROXY", "Invalid proxy request URL"),
                    method = value.string("method")
                        ?: throw invalidArgument("INVALID_REQUEST_PROXY", "Invalid proxy request method"),
                    headers = headers,
                    body = value["body"],
                    timeoutMillis = timeout
                )
            )
        } catch (error: PluginRequestProxyPolicyException) {
            throw invalidArgument(error.stableCode, error.message.orEmpty())
        }
        // A missing proxy service or a null response is reported as method not found.
        val proxy = services.requestProxy
            ?: throw methodNotFound()
        val response = proxy.execute(request)
            ?: throw methodNotFound()
        // The reply copies status, every response header as a key in a nested object, and data.
        return buildJsonObject {
            put("status", response.status)
            put("headers", buildJsonObject {
                response.headers.forEach { (key, value) -> put(key, value) }
            })
            put("data", response.data)
        }
    }

    /** Returns the app capabilities declared during initialize. */
    internal fun currentDeclaredAppCapabilities(): PluginDeclaredAppCapabilities = appCapabilities

    /**
     * Fields are validated before the phase is read. protocolVersion must be a non-blank string,
     * appInfo and appCapabilities must be objects, and appInfo needs a non-blank name and version.
     * Even a repeated initialize with bad fields therefore fails with INVALID_INITIALIZE.
     */
    private suspend fun handleInitialize(params: JsonElement): JsonElement {
        val initialize = params.requireObject("INVALID_INITIALIZE")
        val protocolVersion = initialize.string("protocolVersion")
            ?.takeIf(String::isNotBlank)
            ?: throw invalidArgument("INVALID_INITIALIZE", "Invalid Plugin App initialize request")
        val appInfo = initialize["appInfo"] as? JsonObject
            ?: throw invalidArgument("INVALID_INITIALIZE", "Invalid Plugin App initialize request")
        val capabilities = initialize["appCapabilities"] as? JsonObject
            ?: throw invalidArgument("INVALID_INITIALIZE", "Invalid Plugin App initialize request")
        validateImplementation(appInfo)

        phaseMutex.withLock {
            when (currentPhase) {
                PluginAppHandshakePhase.CLOSED -> throw sessionClosed()
                // A repeat after a successful initialize returns the cached reply, changes nothing
                // and keeps the first declared capabilities. checkNotNull holds because
                // initializeResult is set in the same locked block that leaves
                // AWAITING_INITIALIZE.
                PluginAppHandshakePhase.READY,
                PluginAppHandshakePhase.AWAITING_INITIALIZED,
                -> return checkNotNull(initializeResult)
                PluginAppHandshakePhase.AWAITING_DOCUMENT_PROOF ->
                    throw bridgeNotReady("DOCUMENT_NOT_VERIFIED")
                PluginAppHandshakePhase.AWAITING_INITIALIZE -> Unit
            }
            val result = buildInitializeResult(protocolVersion)
            initializeResult = result
            // A capability counts only when the whole path leads to an object, so the app declares
            // one with an empty object at the end of that path. A true value or a missing segment
            // leaves it off.
            appCapabilities = PluginDeclaredAppCapabilities(
                beforeLeave = capabilities.hasCapabilityPath(
                    "experimental", "coze", "panel", "beforeLeave",
                ),
                headerAction = capabilities.hasCapabilityPath(
                    "experimental", "coze", "panel", "headerAction",
                ),
            )
            // The reply, the cache and appCapabilities are set under the same lock as this phase
            // change, so no caller sees AWAITING_INITIALIZED without them.
            currentPhase = PluginAppHandshakePhase.AWAITING_INITIALIZED
            return result
        }
    }

    /**
     * The notification takes no params: absent or {} passes, while {"x":1} or [] fails with
     * INVALID_INITIALIZED.
     */
    private suspend fun handleInitialized(params: JsonElement?): JsonElement {
        params?.let {
            if ((it as? JsonObject)?.isEmpty() != true) {
                throw invalidArgument(
                    "INVALID_INITIALIZED",
                    "Invalid Plugin App initialized notification",
                )
            }
        }
        var activation: PluginPanelActivation? = null
        // Moving to READY and taking pendingActivation happen in one locked step. A concurrent
        // dispatchActivation therefore either stored its activation first or sees READY and sends
        // it itself. A repeat in READY returns empty without reporting again, and earlier phases
        // fail with INITIALIZE_REQUIRED.
        val shouldReport = phaseMutex.withLock {
            when (currentPhase) {
                PluginAppHandshakePhase.CLOSED -> throw sessionClosed()
                PluginAppHandshakePhase.READY -> false
                PluginAppHandshakePhase.AWAITING_DOCUMENT_PROOF,
                PluginAppHandshakePhase.AWAITING_INITIALIZE,
                -> throw bridgeNotReady("INITIALIZE_REQUIRED")
                PluginAppHandshakePhase.AWAITING_INITIALIZED -> {
                    currentPhase = PluginAppHandshakePhase.READY
                    activation = pendingActivation
                    pendingActivation = null
                    true
                }
            }
        }
        if (!shouldReport) {
            return EmptyResult
        }
        // The lifecycle is told before the held activation is replayed.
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

    /**
     * Needs READY and TOAST_DISMISS, and id goes through parseToastId. The handle pairs the id
     * with this bridge's channel id, the same owner id that handleToastShow uses.
     */
    private suspend fun handleToastDismiss(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.TOAST_DISMISS)
        val request = params.requireObject("INVALID_TOAST")
        val id = request["id"].parseToastId()
            ?: throw invalidArgument("INVALID_TOAST", "Invalid toast request")
        val port = services.toastDismiss ?: throw methodNotFound()
        // The id leaves the tracking set only after port.dismiss returns, so if dismiss throws,
        // close tries that id again.
        toastMutex.withLock {
            port.dismiss(PluginToastHandle(bridgeIdentity.channelId, id))
            activeToastIds.remove(id)
        }
        return EmptyResult
    }


    /**
     * Needs READY and TOAST_SHOW. id, message and variant are required, variant is matched against
     * wire names, and the owner is this bridge's channel id.
     */
    private suspend fun handleToastShow(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.TOAST_SHOW)
        val json = params.requireObject(stableCode = "INVALID_TOAST")
        val id = json["id"].parseToastId() ?: throw invalidArgument("INVALID_TOAST", "Invalid toast request")
        val message = json.string("message") ?: throw invalidArgument("INVALID_TOAST", "Invalid toast request")
        val variant = json.string("variant")
            ?.let { name -> PluginToastVariant.entries.singleOrNull { variant -> variant.wireName == name } }
            ?: throw invalidArgument("INVALID_TOAST", "Invalid toast request")
        // duration must be a finite number above zero, so 0 or -1 fails, and an absent field
        // leaves it null. dismissible must be a boolean and defaults to false, and a non-string
        // description also fails.
        val duration = json["duration"]?.let { element ->
            (element as? JsonPrimitive)?.doubleOrNull?.takeIf { value -> value.isFinite() && value > 0.0 }
                ?: throw invalidArgument("INVALID_TOAST", "Invalid toast request")
        }
        val dismissible = json["dismissible"]?.let { element ->
            (element as? JsonPrimitive)?.booleanOrNull ?: throw invalidArgument("INVALID_TOAST", "Invalid toast request")
        } ?: false
        val request = PluginToastShowRequest(
            ownerId = bridgeIdentity.channelId,
            id = id,
            message = message,
            variant = variant,
            description = json.optionalString("description", "INVALID_TOAST"),
            durationMillis = duration,
            dismissible = dismissible,
        )
        val port = services.toastShow ?: throw methodNotFound()
        // The id is tracked only after port.show returns, so a failing show leaves nothing for
        // close to dismiss.
        toastMutex.withLock {
            port.show(request)
            activeToastIds += id
        }
        return EmptyResult
    }



    /**
     * CLOSED maps to SESSION_CLOSED, and every other phase except READY maps to BRIDGE_NOT_READY.
     */
    private suspend fun requireReady() {
        val current = phaseMutex.withLock { currentPhase }
        if (current == PluginAppHandshakePhase.CLOSED) throw sessionClosed()
        if (current != PluginAppHandshakePhase.READY) throw bridgeNotReady("BRIDGE_NOT_READY")
    }

    /**
     * Can be called from any phase and more than once; only the first call does any work.
     */
    suspend fun close(stableCode: String) {
        // Only a bridge that had completed the handshake reports its disconnect.
        val shouldNotify = phaseMutex.withLock {
            // Returning from inside withLock still unlocks the mutex, so a second close exits here
            // without touching the controllers or the dispatcher.
            if (currentPhase == PluginAppHandshakePhase.CLOSED) return
            val wasReady = currentPhase == PluginAppHandshakePhase.READY
            currentPhase = PluginAppHandshakePhase.CLOSED
            wasReady
        }
        // CLOSED is set before the controllers shut down, so any handler that checks readiness
        // from here on fails with SESSION_CLOSED.
        chatController.close()
        gatewayController.close()
        businessController.close()
        eventController.close()
        driveController.close()
        externalContentController.close()
        // The ids are copied and cleared under the lock, then dismissed outside it. Each dismissal
        // failure is swallowed, so one failing toast does not stop the rest or the dispatcher
        // close.
        val ids = toastMutex.withLock {
            activeToastIds.toList().also { activeToastIds.clear() }
        }
        ids.forEach { id ->
            runCatching {
                services.toastDismiss?.dismiss(PluginToastHandle(ownerId = bridgeIdentity.channelId, id = id))
            }
        }
        // The dispatcher closes with the caller's stable code only after the controllers and
        // toasts are handled, and the disconnect callback comes last.
        dispatcher.close(stableCode)
        if (shouldNotify) lifecycle.bridgeDisconnected(bridgeIdentity.generation)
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
        // Without a declared beforeLeave, the answer is allow without contacting the app, in any
        // phase except CLOSED. With it declared, the bridge must be READY.
        val shouldRequest = phaseMutex.withLock {
            if (currentPhase == PluginAppHandshakePhase.CLOSED) throw sessionClosed()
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
        // The app's reply is awaited with timeoutMillis as the limit.
        val result = dispatcher.request(
            "coze/panel/before-leave",
            request.toJson(),
            timeoutMillis,
        )
        val resultObject = result as? JsonObject ?: throw invalidUpstream("INVALID_BEFORE_LEAVE_RESULT")
        // The reply must be exactly {"allow": boolean}. {"allow":true,"x":1}, a non-object or a
        // missing allow each fails with INVALID_BEFORE_LEAVE_RESULT as an internal-error
        // PluginJsonRpcFault.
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
        // Only a READY app is asked, and its reply is ignored whatever it holds.
        val ready = phaseMutex.withLock { currentPhase == PluginAppHandshakePhase.READY }
        if (!ready) return
        dispatcher.request(
            "ui/resource-teardown",
            timeoutMillis = timeoutMillis,
        )
    }

    /**
     * Does nothing unless PANEL_ACTIVATION is supported. READY sends the activation at once,
     * CLOSED drops it, and any earlier phase stores it for handleInitialized.
     */
    suspend fun dispatchActivation(activation: PluginPanelActivation) {
        if (!capabilities.supports(PluginCapability.PANEL_ACTIVATION)) return
        val shouldNotify = phaseMutex.withLock {
            when (currentPhase) {
                PluginAppHandshakePhase.READY -> true
                PluginAppHandshakePhase.CLOSED -> false
                else -> {
                    // A later activation before READY replaces the stored one, so after two early
                    // activations only the second is replayed.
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

    /**
     * Reports only while waiting for initialize or initialized, and at most once. Waiting for the
     * document proof, READY or CLOSED never reports.
     */
    suspend fun onBridgeDeadline() {
        val shouldReport = phaseMutex.withLock {
            if (currentPhase !in setOf(
                    PluginAppHandshakePhase.AWAITING_INITIALIZE,
                    PluginAppHandshakePhase.AWAITING_INITIALIZED,
                ) || deadlineReported
            ) {
                return@withLock false
            }
            deadlineReported = true
            true
        }
        if (shouldReport) {
            lifecycle.bridgeDeadlineExceeded(bridgeIdentity.generation)
        }
    }

    suspend fun phase(): PluginAppHandshakePhase = phaseMutex.withLock { currentPhase }

    /**
     * Each raw message goes to the dispatcher that was built with the handlers map; the first call
     * here builds that dispatcher.
     */
    suspend fun receive(messageJson: String) {
        dispatcher.receive(messageJson)
    }

    /**
     * Declared after every controller because createHandlers reads them and property initializers
     * run in declaration order. Placing this above them would read fields not yet set.
     */
    private val handlers: Map<String, PluginJsonRpcHandler> = createHandlers()

    // Optional methods are only registered when the backing service is available.
    private fun createHandlers(): Map<String, PluginJsonRpcHandler> = buildMap {
        // Later puts replace earlier ones, so for a duplicate name the entry defined here, or by a
        // later controller, wins over one from an earlier controller.
        putAll(chatController.handlers())
        putAll(gatewayController.handlers())
        putAll(businessController.handlers())
        putAll(eventController.handlers())
        putAll(driveController.handlers())
        putAll(externalContentController.handlers())
        put("coze/internal/document-ready") { params -> handleDocumentReady(params) }
        put("ui/initialize") { params -> handleInitialize(params) }
        put("ui/notifications/initialized") { params -> handleInitialized(params) }
        put("coze/internal/runtime/get-context") { params -> handleRuntimeContext(params) }
        // The proxy method exists only with a proxy service and a TrustedFirstParty document; the
        // other optional methods each need just their service.
        if (services.requestProxy != null && bridgeIdentity.trustProfile == PluginDocumentTrustProfile.TrustedFirstParty) {
            put("coze/internal/request-proxy") { params -> handleRequestProxy(params) }
        }
        if (services.panel != null) {
            put("coze/panel/open") { params -> handlePanelOpen(params) }
            put("coze/panel/navigate") { params -> handlePanelNavigate(params) }
        }
        if (services.panelHeader != null) {
            put("coze/panel/set-header") { params -> handlePanelSetHeader(params) }
            put("coze/panel/set-header-actions") { params -> handlePanelSetHeaderActions(params) }
        }
        if (services.dialog != null) {
            put("coze/dialog/open") { params -> handleDialogOpen(params) }
        }
        if (services.commerce != null) {
            put("coze/commerce/open-upgrade-dialog") { params ->
                handleCommerceOpenUpgradeDialog(params)
            }
        }
        if (services.teardown != null) {
            put("ui/notifications/request-teardown") { params -> handleRequestTeardown(params) }
        }
        if (services.toastShow != null) {
            put("coze/toast/show") { params -> handleToastShow(params) }
        }
        if (services.toastDismiss != null) {
            put("coze/toast/dismiss") { params -> handleToastDismiss(params) }
        }
        if (services.externalLink != null) {
            put("ui/open-link") { params -> handleOpenLink(params) }
        }
        if (services.log != null) {
            put("notifications/message") { params -> handleLog(params) }
        }
    }

    /**
     * Needs READY and an empty params object. Anything else, including a non-object, fails with
     * INVALID_RUNTIME_CONTEXT.
     */
    private suspend fun handleRuntimeContext(params: JsonElement): JsonElement {
        requireReady()
        requireEmptyObject(params, "INVALID_RUNTIME_CONTEXT")
        return services.runtimeContext.snapshot().toJson()
    }

    /**
     * target must hold panelId and may hold pluginId, and the top level allows only target,
     * history and payload. payload is forwarded as given, whatever JSON it holds, and a missing
     * payload becomes null.
     */
    private suspend fun handlePanelOpen(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.PANEL_OPEN)
        val obj = requireObject(params, "INVALID_PANEL_OPEN")
        requireKeys(obj, setOf("target"), setOf("history", "payload"), "INVALID_PANEL_OPEN")
        val targetObj = obj["target"] as? JsonObject
            ?: throw invalidArgument("INVALID_PANEL_OPEN", "Invalid Panel target")
        requireKeys(targetObj, setOf("panelId"), setOf("pluginId"), "INVALID_PANEL_OPEN")
        val panelId = string(targetObj, "panelId")?.takeIf { it.isSafePanelText() }
            ?: throw invalidArgument("INVALID_PANEL_OPEN", "Invalid Panel target")
        // A pluginId that is present but fails isSafePanelText is rejected, while an absent one
        // stays null. A non-string pluginId already fails in optionalString.
        val pluginId = optionalString(targetObj, "pluginId", "INVALID_PANEL_OPEN")?.takeIf { it.isSafePanelText() }
        if (pluginId == null && targetObj.containsKey("pluginId")) {
            throw invalidArgument("INVALID_PANEL_OPEN", "Invalid Panel target")
        }
        // When present, history must match a PluginPanelHistoryMode wire name; when absent, it
        // stays null.
        val history = optionalString(obj, "history", "INVALID_PANEL_OPEN")
            ?.let { text -> PluginPanelHistoryMode.entries.singleOrNull { it.wireName == text }
                ?: throw invalidArgument("INVALID_PANEL_OPEN", "Invalid Panel history mode") }
        // The port is looked up only after every field is valid, so malformed input fails as
        // invalid params even when the panel open port is missing.
        val open = services.panel?.open ?: throw methodNotFound()
        open.open(
            PluginPanelOpenRequest(PluginPanelOpenTarget(panelId, pluginId), history, obj["payload"]),
        )
        return EmptyResult
    }

    /**
     * Needs READY and PANEL_SET_HEADER. Only visible and title are allowed, and at least one must
     * be present, so {} fails.
     */
    private suspend fun handlePanelSetHeader(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.PANEL_SET_HEADER)
        val obj = requireObject(params, "INVALID_PANEL_HEADER")
        requireKeys(obj, optional = setOf("visible", "title"), stableCode = "INVALID_PANEL_HEADER")
        if (obj.isEmpty()) throw invalidArgument("INVALID_PANEL_HEADER", "Panel Header patch is empty")
        val visible = obj["visible"]?.let {
            (it as? JsonPrimitive)?.booleanOrNull
                ?: throw invalidArgument("INVALID_PANEL_HEADER", "Invalid Panel Header visibility")
        }
        val titleValue = obj["title"]
        // A null title means clear; a string is trimmed and must still be non-empty and pass
        // isSafePanelText; an absent title leaves it alone. For example, {"title":null} clears,
        // {"title":"  Hi "} sets Hi, and {"title":"   "} fails.
        val clearTitle = titleValue === JsonNull
        val title = titleValue?.takeUnless { clearTitle }?.let {
            val primitive = it as? JsonPrimitive
                ?: throw invalidArgument("INVALID_PANEL_HEADER", "Invalid Panel Header title")
            if (!primitive.isString)
                throw invalidArgument("INVALID_PANEL_HEADER", "Invalid Panel Header title")
            primitive.content.trim().takeIf { it.isNotEmpty() && it.isSafePanelText() }
                ?: throw invalidArgument("INVALID_PANEL_HEADER", "Invalid Panel Header title")
        }
        val set = services.panelHeader?.set ?: throw methodNotFound()
        set.set(PluginPanelHeaderPatch(visible, title, clearTitle))
        return EmptyResult
    }

    /**
     * Needs READY and PANEL_SET_HEADER_ACTIONS. actions is required and limited to 32 entries,
     * each with an id and a label and an optional icon, all passing isSafePanelText. An empty
     * array is accepted and passed on as an empty list.
     */
    private suspend fun handlePanelSetHeaderActions(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.PANEL_SET_HEADER_ACTIONS)
        val obj = requireObject(params, "INVALID_PANEL_HEADER_ACTIONS")
        requireKeys(obj, required = setOf("actions"), stableCode = "INVALID_PANEL_HEADER_ACTIONS")
        val rawActions = obj["actions"] as? JsonArray
            ?: throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Invalid Header actions")
        if (rawActions.size > 32)
            throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Too many Header actions")
        val actions = rawActions.map { element ->
            val item = element as? JsonObject
                ?: throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Invalid Header action")
            requireKeys(item, setOf("id", "label"), setOf("icon"), "INVALID_PANEL_HEADER_ACTIONS")
            val id = string(item, "id")?.takeIf { it.isSafePanelText() }
                ?: throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Invalid action id")
            val label = string(item, "label")?.takeIf { it.isSafePanelText() }
                ?: throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Invalid action label")
            // A present icon that fails isSafePanelText is rejected, as pluginId is in
            // handlePanelOpen, while an absent icon stays null.
            val icon = optionalString(item, "icon", "INVALID_PANEL_HEADER_ACTIONS")?.takeIf { it.isSafePanelText() }
            if (icon == null && item.containsKey("icon"))
                throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Invalid action icon")
            PluginPanelHeaderAction(id, label, icon)
        }
        // Ids must be unique. For example, two actions with id save collapse to one set entry, the
        // sizes then differ, and the whole call fails.
        if (actions.map { it.id }.toSet().size != actions.size)
            throw invalidArgument("INVALID_PANEL_HEADER_ACTIONS", "Header action ids must be unique")
        val setActions = services.panelHeader?.setActions ?: throw methodNotFound()
        setActions.setActions(actions)
        return EmptyResult
    }

    /**
     * Needs READY and DIALOG_OPEN. panelId is required and must pass isSafePanelText, and payload
     * is forwarded as given, or as null when absent.
     */
    private suspend fun handleDialogOpen(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.DIALOG_OPEN)
        val obj = requireObject(params, "INVALID_DIALOG_OPEN")
        requireKeys(obj, setOf("panelId"), setOf("payload"), "INVALID_DIALOG_OPEN")
        val panelId = string(obj, "panelId")?.takeIf { it.isSafePanelText() }
            ?: throw invalidArgument("INVALID_DIALOG_OPEN", "Invalid Dialog Panel id")
        val dialog = services.dialog ?: throw methodNotFound()
        dialog.open(PluginDialogOpenRequest(panelId, obj["payload"]))
        return EmptyResult
    }



    /**
     * Needs READY and COMMERCE_OPEN_UPGRADE_DIALOG. tracking is checked first, then the port, then
     * the numbers, so without a commerce service a bad benefitType reports method not found rather
     * than invalid params.
     */
    private suspend fun handleCommerceOpenUpgradeDialog(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.COMMERCE_OPEN_UPGRADE_DIALOG)
        val request = requireObject(params, "INVALID_COMMERCE_UPGRADE_DIALOG")
        requireKeys(
            request,
            required = setOf("benefitType", "targetLevel"),
            optional = setOf("contentScene", "tracking"),
            stableCode = "INVALID_COMMERCE_UPGRADE_DIALOG",
        )
        // When present, tracking must be an object with only entrance, position, targetType and
        // targetName, each optional text passing isSafePanelText. {} builds a tracking value with
        // all four fields null.
        val tracking = request["tracking"]?.let {
            val value = it as? JsonObject
                ?: throw invalidArgument("INVALID_COMMERCE_UPGRADE_DIALOG", "Invalid Commerce upgrade tracking")
            requireKeys(
                value,
                optional = setOf("entrance", "position", "targetType", "targetName"),
                stableCode = "INVALID_COMMERCE_UPGRADE_DIALOG",
            )
            PluginCommerceUpgradeTracking(
                entrance = value.optionalSafeCommerceText("entrance"),
                position = value.optionalSafeCommerceText("position"),
                targetType = value.optionalSafeCommerceText("targetType"),
                targetName = value.optionalSafeCommerceText("targetName"),
            )
        }
        val port = services.commerce ?: throw methodNotFound()
        val openRequest = PluginCommerceOpenUpgradeDialogRequest(
            benefitType = request.requiredPositiveInt("benefitType"),
            targetLevel = request.requiredPositiveInt("targetLevel"),
            contentScene = request.optionalSafeCommerceText("contentScene"),
            tracking = tracking,
        )
        port.open(openRequest)
        return EmptyResult
    }


    /**
     * Needs READY and LOG_WRITE. level must match a PluginLogLevel wire name and data must be
     * present, though JSON null counts as present.
     */
    private suspend fun handleLog(params: JsonElement?): JsonElement {
        requireCapability(PluginCapability.LOG_WRITE)
        val log = requireObject(params, "INVALID_LOG")
        // Readiness or capability denial exits before malformed log parameters reach a sink.
        val level = log.string("level")?.let { value ->
            PluginLogLevel.entries.singleOrNull { it.wireName == value }
        } ?: throw invalidArgument("INVALID_LOG", "Invalid log notification")
        val data = log["data"] ?: throw invalidArgument("INVALID_LOG", "Invalid log notification")
        // A non-string logger fails, but a string that fails isSafeLoggerName is recorded as a
        // null logger rather than rejected.
        val logger = log.optionalString("logger", "INVALID_LOG")?.takeIf { it.isSafeLoggerName() }
        val port = services.log ?: throw methodNotFound()
        port.write(
            PluginLogRecord(
                level = level,
                logger = logger,
                dataKind = data.logDataKind(),
                data = data,
            ),
        )
        return EmptyResult
    }

    /**
     * Needs READY only, with no capability check. params must be absent or {}, and a missing
     * teardown port is reported as method not found.
     */
    private suspend fun handleRequestTeardown(params: JsonElement?): JsonElement {
        requireReady()
        if (params != null && !(params is JsonObject && params.isEmpty())) {
            throw invalidArgument("INVALID_TEARDOWN", "Invalid teardown notification")
        }
        val port = services.teardown ?: throw methodNotFound()
        port.request()
        return EmptyResult
    }

    /**
     * Sends with no phase check of its own; the chat and event wrappers route their outgoing
     * events here.
     */
    internal suspend fun notifyChatEvent(method: String, params: JsonElement) {
        dispatcher.notify(method, params)
    }

    /**
     * Readiness is checked first, so before READY callers see BRIDGE_NOT_READY. After that, an
     * unsupported capability looks exactly like an unknown method.
     */
    internal suspend fun requireCapability(capability: PluginCapability) {
        requireReady()
        if (!capabilities.supports(capability)) {
            throw methodNotFound()
        }
    }


    /**
     * Only name and version are checked, each as a non-blank string; other appInfo keys are
     * ignored.
     */
    private fun validateImplementation(value: JsonObject) {
        value.string("name")?.takeIf(String::isNotBlank)
            ?: throw invalidArgument("INVALID_INITIALIZE", "Invalid Plugin App implementation identity")
        value.string("version")?.takeIf(String::isNotBlank)
            ?: throw invalidArgument("INVALID_INITIALIZE", "Invalid Plugin App implementation identity")
    }

    /**
     * Null params, arrays and primitives all fail with the given stable code.
     */
    private fun requireObject(value: JsonElement?, stableCode: String): JsonObject =
        value as? JsonObject ?: throw invalidArgument(stableCode, "Invalid Plugin App request parameters")

    /**
     * An extension and a member with the same name compile to the same JVM name and parameters.
     * One of each such pair here therefore carries its own JvmName to avoid a signature clash.
     */
    @JvmName("requireObjectOf")
    private fun JsonElement?.requireObject(stableCode: String): JsonObject = requireObject(this, stableCode)

    @JvmName("stringOf")
    private fun string(obj: JsonObject, key: String): String? = obj.string(key)

    @JvmName("optionalStringOf")
    private fun optionalString(obj: JsonObject, key: String, stableCode: String): String? =
        obj.optionalString(key, stableCode)

    /**
     * For example, {} passes, while {"a":1} or a non-object fails with the caller's stable code.
     */
    private fun requireEmptyObject(value: JsonElement, stableCode: String) {
        if (!requireObject(value, stableCode).isEmpty()) {
            throw invalidArgument(stableCode, "Invalid Plugin App request parameters")
        }
    }

    /**
     * Returns null both for an absent key and for a non-string value, so callers cannot tell the
     * two apart; optionalString below can.
     */
    private fun JsonObject.string(key: String): String? =
        (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

    /**
     * An absent key gives null and a string gives its content. Any other value, including JSON
     * null, fails with the caller's stable code.
     */
    private fun JsonObject.optionalString(
        key: String,
        stableCode: String,
    ): String? {
        val value = this[key] ?: return null
        return (value as? JsonPrimitive)?.takeIf { it.isString }?.content
            ?: throw invalidArgument(stableCode, "Invalid Plugin App request parameters")
    }

    /**
     * Values that do not parse as a double, and infinite or NaN values, all read as null.
     */
    private fun JsonObject.number(key: String): Double? =
        (this[key] as? JsonPrimitive)?.doubleOrNull?.takeUnless { it.isInfinite() || it.isNaN() }

    /**
     * Accepts whole numbers from 1 to Int.MAX_VALUE: 3 gives 3, while 0, -2, 3.5 and 2147483648
     * fail with the key named in the message.
     */
    private fun JsonObject.requiredPositiveInt(key: String): Int {
        val value = number(key)
        if (value == null || value <= 0 || value % 1.0 != 0.0 || value > Int.MAX_VALUE) {
            throw invalidArgument("INVALID_COMMERCE_UPGRADE_DIALOG", "Invalid Commerce upgrade $key")
        }
        return value.toInt()
    }

    /**
     * An absent key gives null. A present value must be a string that still passes isSafePanelText
     * after trimming, so "  x " gives x and "   " fails.
     */
    private fun JsonObject.optionalSafeCommerceText(key: String): String? {
        if (!containsKey(key)) return null
        val value = optionalString(key, "INVALID_COMMERCE_UPGRADE_DIALOG")
            ?.trim()
            ?.takeIf { it.isSafePanelText() }
            ?: throw invalidArgument("INVALID_COMMERCE_UPGRADE_DIALOG", "Invalid Commerce upgrade $key")
        return value
    }

    // Rejects objects missing a required key or carrying a key outside required and optional.
    private fun requireKeys(
        obj: JsonObject,
        required: Set<String> = emptySet(),
        optional: Set<String> = emptySet(),
        stableCode: String,
    ) {
        // Example with url required and body optional: {url} and {url, body} pass, {body} fails
        // for lacking url, and {url, extra} fails for an unknown key.
        if (
            !obj.keys.containsAll(required) ||
            obj.keys.any { it !in required && it !in optional }
        ) {
            throw invalidArgument(stableCode, "Invalid Plugin App request parameters")
        }
    }

    @JvmName("requireKeysOf")
    private fun JsonObject.requireKeys(
        required: Set<String> = emptySet(),
        optional: Set<String> = emptySet(),
        stableCode: String,
    ) = requireKeys(this, required, optional, stableCode)

    /**
     * Walks one object level per segment and succeeds only if the last value is itself an object.
     * For segments a and b, {"a":{"b":{}}} is true, while {"a":{"b":true}} and {"a":{}} are false.
     */
    private fun JsonObject.hasCapabilityPath(vararg segments: String): Boolean {
        var current: JsonElement = this
        segments.forEach { segment ->
            current = (current as? JsonObject)?.get(segment) ?: return false
        }
        return current is JsonObject
    }

    /**
     * The codes follow JSON-RPC 2.0: -32602 invalid params, -32601 method not found, -32603
     * internal error. -32000 is in the server-defined range.
     */
    private fun invalidArgument(stableCode: String, message: String) =
        PluginJsonRpcFault(-32602, stableCode, message)

    /**
     * The not-ready and closed faults share -32000 and differ only in their stable code and
     * message.
     */
    private fun bridgeNotReady(stableCode: String) =
        PluginJsonRpcFault(-32000, stableCode, "Plugin App Bridge is not ready")

    private fun sessionClosed() =
        PluginJsonRpcFault(-32000, "SESSION_CLOSED", "Plugin App session closed")

    private fun methodNotFound() =
        PluginJsonRpcFault(-32601, "METHOD_NOT_FOUND", "Method not found")

    private fun invalidUpstream(stableCode: String) =
        PluginJsonRpcFault(-32603, stableCode, "Plugin App returned an invalid response")

    private companion object {
        // Shared reply for handlers that return no data. JsonObject is read-only, so one instance
        // serves every call.
        val EmptyResult = buildJsonObject {}
        // handleDocumentReady compares the proof's keys with this set for equality, so a missing
        // key or an extra key fails.
        val DocumentProofKeys = setOf("protocolVersion", "channelId")
        const val InitializeMethod = "ui/initialize"
        const val InitializedMethod = "ui/notifications/initialized"
        const val HostContextChangedMethod = "ui/notifications/host-context-changed"
        const val ResourceTeardownMethod = "ui/resource-teardown"
        const val RuntimeContextMethod = "coze/internal/runtime/get-context"
        const val PanelOpenMethod = "coze/panel/open"
        const val DialogOpenMethod = "coze/dialog/open"
        const val CommerceOpenUpgradeDialogMethod = "coze/commerce/open-upgrade-dialog"
        const val PanelNavigateMethod = "coze/panel/navigate"
        const val ToastShowMethod = "coze/toast/show"
        const val ToastDismissMethod = "coze/toast/dismiss"
        const val PanelSetHeaderMethod = "coze/panel/set-header"
        const val PanelSetHeaderActionsMethod = "coze/panel/set-header-actions"
        const val DocumentReadyMethod = "coze/internal/document-ready"
        const val OpenLinkMethod = "ui/open-link"
        const val PanelBeforeLeaveMethod = "coze/panel/before-leave"
        const val RequestTeardownMethod = "ui/notifications/request-teardown"
        const val LogMethod = "notifications/message"
        const val PanelActivatedMethod = "coze/notifications/panel-activated"
        const val PanelHeaderActionMethod = "coze/notifications/panel-header-action"
        const val NativeBridgeProtocolVersion = 1
        const val MaxHeaderActions = 32
        // The only protocol version that buildInitializeResult reports.
        const val McpAppsProtocolVersion = "2026-01-26"

        const val ResourceTeardownTimeoutMillis = 1_000L
        const val DefaultBeforeLeaveTimeoutMillis = 10_000L
    }
}
