package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.rpc.PluginJsonRpcHandler
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.plugin.PluginAppBridgeIdentity

class PluginAppInstance(
    val instanceId: String,
    private val bridgeIdentity: PluginAppBridgeIdentity,
    private val services: PluginAppServices,
) {
    private val chatController = PluginAppChatController(services)
    private val gatewayController = PluginAppGatewayController(services)
    private val businessController = PluginAppBusinessController(services)
    private val eventController = PluginAppEventController(services)
    private val driveController = PluginAppDriveController(services)
    private val externalContentController = PluginAppExternalContentController(services)

    /**
     * Controllers are declared above because Kotlin runs property initializers in order; moving
     * this line up would build handlers from uninitialized controllers.
     */
    private val handlers: Map<String, PluginJsonRpcHandler> = createHandlers()

    // Optional methods are only registered when the backing service is available.
    private fun createHandlers(): Map<String, PluginJsonRpcHandler> = buildMap {
        // putAll and put replace existing keys, so a later entry wins when two share a method
        // name.
        putAll(chatController.handlers())
        putAll(gatewayController.handlers())
        putAll(businessController.handlers())
        putAll(eventController.handlers())
        putAll(driveController.handlers())
        putAll(externalContentController.handlers())
        // These four methods are registered for every instance, and override any same-named
        // controller handler.
        put("coze/internal/document-ready") { params -> handleDocumentReady(params) }
        put("ui/initialize") { params -> handleInitialize(params) }
        put("ui/notifications/initialized") { params -> handleInitialized(params) }
        put("coze/internal/runtime/get-context") { params -> handleRuntimeContext(params) }
        // Request proxying needs both the service and a TrustedFirstParty document; any other
        // trust profile leaves the method unregistered even when the proxy exists.
        if (services.requestProxy != null && bridgeIdentity.trustProfile == PluginDocumentTrustProfile.TrustedFirstParty) {
            put("coze/internal/request-proxy") { params -> handleRequestProxy(params) }
        }
        // Both panel methods depend on the one panel service, so they are present or absent
        // together.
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

}
