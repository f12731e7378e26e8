package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.capability.PluginCapabilitySnapshot
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginPanelNavigationDirection
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginExternalLinkResult
import com.elroren.plugin.runtime.service.PluginRequestProxyInput
import com.elroren.plugin.runtime.service.PluginRequestProxyPolicy
import com.elroren.plugin.runtime.service.PluginRequestProxyPolicyException
import com.elroren.plugin.runtime.service.PluginToastId
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.plugin.PluginAppBridgeIdentity
import com.elroren.web.policy.WebUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.put

class PluginAppInstance(
    private val bridgeIdentity: PluginAppBridgeIdentity,
    private val scope: CoroutineScope,
    private val services: PluginAppServices,
    private val send: suspend (String) -> Unit,
    private val initialHostContext: PluginUiHostContext,
    private val lifecycle: PluginAppInstanceLifecycle
) {
    /**
     * hostCapabilities.value is read once here, so later changes to the host capabilities do not
     * reach this instance's snapshot.
     */
    private val capabilities = PluginCapabilitySnapshot(
        declared = bridgeIdentity.grantedCapabilities,
        hostCapabilities = services.hostCapabilities.value,
        completeness = bridgeIdentity.capabilityCompleteness
    )
    private val phaseMutex = Mutex()
    private val toastMutex = Mutex()
    /**
     * Insertion-ordered and free of duplicates, so each toast id is tracked once, in show order.
     */
    private val activeToastIds = linkedSetOf<PluginToastId>()
    private var currentPhase = PluginAppHandshakePhase.Created
    private var currentHostContext = initialHostContext
    private var initializeResult: JsonObject? = null
    private var appCapabilities: PluginDeclaredAppCapabilities = PluginDeclaredAppCapabilities()
    private var pendingActivation: PluginPanelActivation? = null
    private var deadlineReported = false
    private val chatController = PluginAppChatController(bridgeIdentity, services)
    private val gatewayController = PluginAppGatewayController(bridgeIdentity, services, scope)
    private val businessController = PluginAppBusinessController(bridgeIdentity, services, scope)
    private val eventController = PluginAppEventController(bridgeIdentity, services)
    private val driveController = PluginAppDriveController(bridgeIdentity, services, scope)
    private val externalContentController = PluginAppExternalContentController(bridgeIdentity, services, scope)
    /**
     * Lazy, so the dispatcher receives `this` only after every property above has been
     * initialized.
     */
    private val dispatcher by lazy { PluginAppInstanceDispatcher(bridgeIdentity, this, lifecycle) }

    private fun buildInitializeResult(requestedVersion: String): JsonObject = buildJsonObject {
        // Whatever version the app requests, the reply always carries McpAppsProtocolVersion,
        // because both branches yield the same constant.
        put("protocolVersion", requestedVersion.takeIf { it == McpAppsProtocolVersion } ?: McpAppsProtocolVersion)
        put("hostCapabilities", capabilities.hostCapabilities)
        put("hostInfo", buildJsonObject {
            put("name", "coze-kmp-plugin-host")
            put("version", "1.0.0")
        })
        // The latest host context at build time is used, not the one passed to the constructor.
        put("hostContext", currentHostContext.toJson())
    }

    private suspend fun handleOpenLink(params: JsonElement?): JsonElement? {
        // The capability is checked before params are parsed, so an app without it gets the
        // capability error even when its params are malformed.
        requireCapability(PluginCapability.EXTERNAL_OPEN_LINK)
        val rawUrl = params.requireObject("INVALID_URL").string("url")
            ?: throw invalidArgument("INVALID_URL", "Invalid external URL")
        val url = WebUrl.parse(rawUrl)
            ?: throw invalidArgument("INVALID_URL", "Invalid external URL")
        // A missing opener and a null open() result both give methodNotFound, the same reply as an
        // unsupported method.
        val opener = services.externalLink
            ?: throw methodNotFound()
        val result = opener.open(url)
            ?: throw methodNotFound()
        // A REJECTED link gives {"isError": true}, and any other result gives an empty object.
        return buildJsonObject {
            if (result == PluginExternalLinkResult.REJECTED) put("isError", true)
        }
    }

    private suspend fun handlePanelNavigate(params: JsonElement?): JsonElement? {
        requireCapability(PluginCapability.PANEL_OPEN)
        val value = params.requireObject("INVALID_PANEL_NAVIGATE")
        value.requireKeys(required = setOf("direction"), stableCode = "INVALID_PANEL_NAVIGATE")
        // Direction is matched on wireName. An unknown name, or a name shared by more than one
        // entry, makes singleOrNull return null and the request is rejected.
        val direction = value.string("direction")
            ?.let { name -> PluginPanelNavigationDirection.entries.singleOrNull { it.wireName == name } }
            ?: throw invalidArgument("INVALID_PANEL_NAVIGATE", "Invalid Panel direction")
        // A missing panel, a missing navigator or a null navigate() result all give
        // methodNotFound.
        val navigator = services.panel?.navigate
            ?: throw methodNotFound()
        val result = navigator.navigate(direction)
            ?: throw methodNotFound()
        return buildJsonObject { put("moved", result.moved) }
    }

    private suspend fun handleRequestProxy(params: JsonElement?): JsonElement? {
        // Readiness is checked before the trust profile, so a not-ready app fails on readiness
        // first.
        requireReady()
        // Apps that are not TrustedFirstParty get methodNotFound rather than a permission error,
        // so to them the proxy looks absent.
        if (bridgeIdentity.trustProfile != PluginDocumentTrustProfile.TrustedFirstParty)
            throw methodNotFound()
        val value = params.requireObject("INVALID_REQUEST_PROXY")
        value.requireKeys(
            required = setOf("url", "method"),
            optional = setOf("headers", "body", "timeout"),
            stableCode = "INVALID_REQUEST_PROXY"
        )
        // Headers must be an object whose values are all JSON strings. One number or nested value
        // rejects the whole request, and a missing headers key gives an empty map.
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
        // Policy failures become invalidArgument with the policy's own stableCode, and a null
        // message becomes an empty string.
        val request = try {
            PluginRequestProxyPolicy.normalize(
                PluginRequestProxyInput(
                    url = value.string("url")
                        ?: throw invalidArgument("INVALID_REQUEST_PROXY", "Invalid proxy request URL"),
                    method = value.string("method")
                        ?: throw invalidArgument("INVALID_REQUEST_PROXY", "Invalid proxy request method"),
                    headers = headers,
                    body = value["body"],
                    timeout = timeout
                )
            )
        } catch (error: PluginRequestProxyPolicyException) {
            throw invalidArgument(error.stableCode, error.message.orEmpty())
        }
        val proxy = services.requestProxy
            ?: throw methodNotFound()
        val response = proxy.execute(request)
            ?: throw methodNotFound()
        return buildJsonObject {
            put("status", response.status)
            put("headers", buildJsonObject {
                // Response headers are copied key by key into a new JSON object.
                response.headers.forEach { (key, value) -> put(key, value) }
            })
            put("data", response.data)
        }
    }

    private companion object {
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
        const val McpAppsProtocolVersion = "2026-01-26"
        val EmptyResult: JsonObject = buildJsonObject {}
        val DocumentProofKeys = setOf("protocolVersion", "channelId")

        const val ResourceTeardownTimeoutMillis = 1_000L
        const val DefaultBeforeLeaveTimeoutMillis = 10_000L
    }
}
