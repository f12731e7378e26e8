package com.elroren.web

import com.elroren.web.bridge.AnnieXBridgeError
import com.elroren.web.bridge.AnnieXBridgeErrorCode
import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.document.PluginDocumentCspPolicy
import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.document.WebHtmlDocumentStore
import com.elroren.web.host.PlatformWebHost
import com.elroren.web.host.WebDisplayBrightnessOverride
import com.elroren.web.host.WebFocusTarget
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebSessionContextProvider
import com.elroren.web.plugin.PluginAppBridgeIdentity
import com.elroren.web.plugin.PluginAppBridgeRegistry
import com.elroren.web.plugin.PluginAppDocumentRegistration
import com.elroren.web.plugin.PluginAppDocumentRegistry
import com.elroren.web.plugin.pluginAppReceiveScript
import com.elroren.web.policy.WebProtocolProfile
import com.elroren.web.resource.WebLocalResourceRegistry
import com.elroren.web.resource.WebLocalResourceResolver
import com.elroren.web.session.WebContainerCoordinator
import com.elroren.web.session.WebSessionPhase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@OptIn(
    kotlin.experimental.ExperimentalObjCRefinement::class,
    ExperimentalStdlibApi::class,
)
class WebContainerEngine(
    parentScope: CoroutineScope,
    bridgeFactory: WebBridgeFactory,
    sessionContextProvider: WebSessionContextProvider,
    sessionAuthorityIssuer: WebSessionAuthorityIssuer,
    androidApplicationContext: Any? = null,
) {
    /**
     * Child of the parent's Job, so cancelling the parent stops engine work, while the
     * SupervisorJob keeps one failed launch from cancelling its siblings. The parent scope must
     * carry a dispatcher, or construction throws.
     */
    private val scope = CoroutineScope(
        SupervisorJob(parentScope.coroutineContext[Job]) +
            parentScope.coroutineContext[CoroutineDispatcher]!!,
    )
    internal val coordinator = WebContainerCoordinator()
    private val host = PlatformWebHost(
        scope=scope,
        effects=coordinator.effects,
        sessionAuthorityIssuer=sessionAuthorityIssuer,
        androidApplicationContext = androidApplicationContext,
    )
    internal val sessionContextProvider = sessionContextProvider
    private val htmlDocuments = WebHtmlDocumentStore(parentScope)
    private val localResources = WebLocalResourceRegistry(parentScope)
    private val pluginAppBridges = PluginAppBridgeRegistry(parentScope)
    /**
     * Guards session lookups and pending JavaScript results, and is shared with the plugin
     * document registry so both see the same session state.
     */
    internal val mutex = Mutex()
    internal val sessionResources = WebSessionResourceRegistry(parentScope)
    private val pluginAppDocuments = PluginAppDocumentRegistry(
        parentScope,
        sessionLookup = { sessionId -> coordinator.sessions[sessionId] },
        sessionMutex = mutex,
        sessionResources = sessionResources,
    )

    private companion object {
        // Plugin messages may reach a hidden session, whereas evaluateJavaScript requires Active.
        val PluginAppMessagePhases: Set<WebSessionPhase> = setOf(
            WebSessionPhase.Active,
            WebSessionPhase.Hidden,
        )

        val ChildSessionUnavailableError: AnnieXBridgeError = AnnieXBridgeError(
            AnnieXBridgeErrorCode.SessionClosed,
            "child web session unavailable",
        )

        val ChildPlanDeniedError: AnnieXBridgeError = AnnieXBridgeError(
            AnnieXBridgeErrorCode.Privacy,
            "child web session requires fresh authorization",
        )
    }

    fun evaluateJavaScript(
        sessionId: WebSessionId,
        script: String,
        onResult: (String?) -> Unit,
    ) {
        // A blank script completes synchronously on the caller's thread, without launching.
        if (script.isBlank()) return onResult(null)
        scope.launch {
            val pending = mutex.withLock {
                // The session must belong to the current account generation and be Active;
                // otherwise the caller gets null.
                val session = coordinator.sessions[sessionId]
                    ?.takeIf { session ->
                        session.accountGeneration == sessionContextProvider.current().accountGeneration
                    }
                    ?.takeIf { it.phase == WebSessionPhase.Active }
                    ?: return@withLock null
                val plan = getDocumentPlan(session)
                val profile = plan?.bridge?.protocolProfile
                val documentId = session.currentDocumentId
                if (profile == WebProtocolProfile.None ||
                    documentId == null
                ) return@withLock null
                // The result is registered under this id before the command is sent, so an early
                // reply finds its entry.
                val requestId = sessionResources.nextJavaScriptRequestId(
                    sessionId = sessionId,
                    scriptName = "script",
                )
                // Completes the callback with null when no result arrives in time.
                val job = scope.launch(start = CoroutineStart.LAZY) {
                    delay(JavaScriptResultTimeoutMillis)
                    val expired = mutex.withLock {
                        // Removing the entry under the lock is the single claim on the callback.
                        // Whichever of timeout, send failure or reply removes it first completes
                        // the callback, so it runs at most once.
                        sessionResources.removeJavaScriptResult(requestId)
                            ?.takeIf { it.sessionId == sessionId }
                    } ?: return@launch
                    expired.timeoutJob.cancel()
                    // Callback exceptions are contained so they never fail the engine scope.
                    runCatching { expired.callback(null) }
                }
                val result = PendingJavaScriptResult(
                    sessionId = sessionId,
                    documentId = documentId,
                    accountGeneration = session.accountGeneration,
                    ownerGeneration = session.ownerGeneration,
                    callback = onResult,
                    timeoutJob = job,
                )
                sessionResources.registerJavaScriptResult(requestId, result)
                result to requestId
            }
            // Rejections are reported on the scope's dispatcher, outside the lock.
            if (pending == null) {
                onResult(null)
                return@launch
            }
            val (result, requestId) = pending
            result.timeoutJob.start()
            // The host call runs outside the lock so a slow or reentrant host cannot block other
            // session work.
            val sent = runCatching {
                host.execute(
                    WebHostCommand.EvaluateJavaScript(
                        sessionId = sessionId,
                        documentId = result.documentId,
                        requestId = requestId,
                        script = script,
                    ),
                )
            }
            // After a successful send, completion is left to the reply or the timeout.
            if (sent.isSuccess) return@launch
            // If the send throws, the entry is reclaimed and completed with null. If the timeout
            // already claimed it, nothing more happens.
            mutex.withLock {
                sessionResources.removeJavaScriptResult(requestId)
            }?.let { pending ->
                pending.timeoutJob.cancel()
                runCatching { pending.callback(null) }
            }
        }
    }

    fun sendPluginAppMessage(sessionId: WebSessionId, messageJson: String) {
        // Built before launching, so any failure building the script reaches the caller directly.
        val script = pluginAppReceiveScript(messageJson)
        scope.launch {
            val command = mutex.withLock {
                val session = coordinator.sessions[sessionId]
                val plan = session
                    ?.takeIf { session ->
                        session.accountGeneration == sessionContextProvider.current().accountGeneration
                    }
                    ?.takeIf { it.phase in PluginAppMessagePhases }
                    ?.let { getDocumentPlan(it) }
                    ?: return@withLock null
                val profile = plan?.bridge?.protocolProfile
                val documentId = session?.currentDocumentId
                // Only PluginApp documents receive plugin messages; other profiles drop them
                // silently.
                if (profile != WebProtocolProfile.PluginApp || documentId == null) {
                    return@withLock null
                }
                // A request id is taken but no result entry is registered, so no reply is awaited.
                WebHostCommand.EvaluateJavaScript(
                    sessionId = sessionId,
                    documentId = documentId,
                    requestId = sessionResources.nextJavaScriptRequestId(
                        sessionId = sessionId,
                        scriptName = "plugin-message",
                    ),
                    script = script,
                )
            } ?: return@launch
            // Fire-and-forget: host failures are swallowed and the sender is never told.
            runCatching { host.execute(command) }
        }
    }

    /** 请求宿主 Web 内容接收焦点。 */
    fun requestFocus(sessionId: WebSessionId, target: WebFocusTarget) {
        executeProtocolCommand(sessionId) {
            WebHostCommand.RequestFocus(sessionId, target)
        }
    }

    /** 设置应用级显示亮度覆盖。 */
    fun setDisplayBrightness(
        sessionId: WebSessionId,
        brightnessOverride: WebDisplayBrightnessOverride,
    ) {
        // Brightness changes are passed with MobileRealtime as the required profile.
        executeProtocolCommand(
            sessionId = sessionId,
            requiredProfile = WebProtocolProfile.MobileRealtime,
        ) {
            WebHostCommand.SetDisplayBrightness(sessionId, brightnessOverride)
        }
    }

    fun registerHtmlDocument(document: WebHtmlDocument): String =
        htmlDocuments.register(document)

    fun registerLocalResources(
        assetRootUrls: Set<String>,
        accountGeneration: Long,
        resolver: WebLocalResourceResolver,
    ): String = localResources.register(
        assetRootUrls = assetRootUrls,
        accountGeneration = accountGeneration,
        resolver = resolver,
    )

    fun revokeLocalResources(registrationId: String) {
        localResources.revoke(registrationId)
    }

    fun registerPluginAppBridge(
        accountGeneration: Long,
        generation: Long,
        trustProfile: PluginDocumentTrustProfile,
    ): String = pluginAppBridges.register(
        accountGeneration = accountGeneration,
        generation = generation,
        trustProfile = trustProfile,
    )

    fun registerPluginAppDocument(
        accountGeneration: Long,
        generation: Long,
        trustProfile: PluginDocumentTrustProfile,
        entryUrl: String,
        html: String,
        csp: PluginDocumentCspPolicy,
        authenticatedRequestProxyEnabled: Boolean = false,
        iframeHostCompatibilityEnabled: Boolean = false,
    ): PluginAppDocumentRegistration = pluginAppDocuments.register(
        accountGeneration = accountGeneration,
        ownerGeneration = generation,
        trustProfile = trustProfile,
        entryUrl = entryUrl,
        html = html,
        csp = csp,
        authenticatedRequestProxyEnabled = authenticatedRequestProxyEnabled,
        iframeHostCompatibilityEnabled = iframeHostCompatibilityEnabled,
    )

    fun pluginAppBridgeIdentity(
        registrationId: String,
        accountGeneration: Long,
    ): PluginAppBridgeIdentity? = pluginAppBridges.identity(
        registrationId = registrationId,
        accountGeneration = accountGeneration,
    )

    fun revokePluginAppBridge(registrationId: String) {
        pluginAppBridges.revoke(registrationId)
    }

    fun revokePluginAppDocument(registration: PluginAppDocumentRegistration) {
        pluginAppDocuments.revoke(registration)
    }

    /** 释放由 [registerHtmlDocument] 返回的宿主内容寄存器引用。 */
    fun releaseHtmlDocument(contentId: String) {
        htmlDocuments.release(contentId)
    }

}
