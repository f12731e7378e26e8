package com.elroren.web

import com.elroren.web.bridge.AnnieXBridgeDispatcher
import com.elroren.web.bridge.AnnieXBridgeError
import com.elroren.web.contract.WebResult
import com.elroren.web.document.WebHtmlDocumentStore
import com.elroren.web.host.PlatformWebHost
import com.elroren.web.host.WebColorScheme
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebPageConfigResolver
import com.elroren.web.plan.WebPlanValidator
import com.elroren.web.plan.WebSessionContextProvider
import com.elroren.web.plugin.PluginAppBridgeRegistry
import com.elroren.web.plugin.PluginAppDocumentRegistry
import com.elroren.web.presentation.WebContainerPresentationController
import com.elroren.web.resource.WebLocalResourceRegistry
import com.elroren.web.session.WebContainerCoordinator
import com.elroren.web.session.WebContainerSession
import com.elroren.web.session.WebSessionPhase
import com.elroren.web.system.WebSystemSurfacePort
import com.elroren.web.system.UnsupportedWebSystemSurfacePort
import com.elroren.web.telemetry.NoopWebTelemetry
import com.elroren.web.telemetry.WebPlatform
import com.elroren.web.telemetry.WebTelemetry
import com.elroren.web.time.MonotonicWebClock
import com.elroren.web.time.WebClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Serializes coordinator transitions and executes platform effects. */
public class WebContainerEngine internal constructor(
    private val scope: CoroutineScope,
    internal val coordinator: WebContainerCoordinator,
    private val host: PlatformWebHost,
    private val bridgeDispatcher: AnnieXBridgeDispatcher,
    internal val sessionContextProvider: WebSessionContextProvider,
    private val presentation: WebContainerPresentationController,
    private val systemSurface: WebSystemSurfacePort = UnsupportedWebSystemSurfacePort,
    private val htmlDocuments: WebHtmlDocumentStore = WebHtmlDocumentStore(),
    private val localResources: WebLocalResourceRegistry = WebLocalResourceRegistry(),
    private val pluginAppBridges: PluginAppBridgeRegistry = PluginAppBridgeRegistry(),
    internal val javaScriptTimeoutMillis: Long = DefaultJavaScriptTimeoutMillis,
    private val planValidator: WebPlanValidator = WebPlanValidator(),
    internal val clock: WebClock = MonotonicWebClock,
    private val telemetry: WebTelemetry = NoopWebTelemetry,
    private val platform: WebPlatform = WebPlatform.Test,
    private val maxActiveSessions: Int = DefaultMaxActiveSessions,
    private val maxActiveWebViews: Int = DefaultMaxActiveWebViews,
) {
    /**
     * Construction throws IllegalArgumentException when the timeout or either limit is zero or
     * negative, so later code can count on each being at least 1.
     */
    init {
        require(javaScriptTimeoutMillis > 0) { "JavaScript timeout must be positive" }
        require(maxActiveSessions > 0) { "Active session limit must be positive" }
        require(maxActiveWebViews > 0) { "Active WebView limit must be positive" }
    }

    private var disposed = false
    private var nextOwnerGeneration = 0L
    private var nextRejectedRequestNumber = 0L
    internal val mutex = Mutex()
    internal val sessionResources: WebSessionResourceRegistry = WebSessionResourceRegistry()
    private val lifecycleBySession = mutableMapOf<WebSessionId, WebLifecycleTrace>()
    private val mutableSessions = MutableStateFlow<Map<WebSessionId, WebContainerSession>>(emptyMap())
    private var colorScheme: WebColorScheme = WebColorScheme.Light
    /**
     * Collection starts as soon as the engine is built and runs until scope is cancelled. Each
     * host event is dispatched with both time fields read from clock, in two separate calls.
     */
    private val eventJob =
        scope.launch {
            host.events.collect { event ->
                wrapWebTelemetryReturnFailure {
                    dispatch(
                        event = event,
                        wallTimeMillis = clock.nowMillis(),
                        monotonicTimeMillis = clock.nowMillis(),
                    )
                }
            }
        }
    private val configResolver = WebPageConfigResolver(planValidator)
    private val pluginAppDocuments =
        PluginAppDocumentRegistry(
            htmlDocuments = htmlDocuments,
            bridges = pluginAppBridges,
        )

    /**
     * Plugin capabilities are revoked first, then the host close is attempted, and only after that
     * does the coordinator record the abort with result.
     */
    private suspend fun abortSessionStart(
        sessionId: WebSessionId,
        result: WebResult,
    ) {
        revokeSessionPluginCapabilities(sessionId)
        // Best-effort close; a failure here is ignored.
        runCatching { host.execute(WebHostCommand.Close(sessionId)) }
        // Recording the abort and publishing the new session map happen within one hold of the
        // lock.
        val effect =
            mutex.withLock {
                val aborted = coordinator.abort(sessionId, result)
                publishSessions()
                aborted
            }
        // The effect returned by the abort is processed only after the lock has been released.
        processEffect(effect)
        // The session is released only if it reached Completed. Its stored result is removed in
        // every case, and the session map is published again.
        mutex.withLock {
            if (coordinator.sessions[sessionId]?.phase == WebSessionPhase.Completed) {
                coordinator.releaseCompletedSession(sessionId)
            }
            sessionResources.removeResult(sessionId)
            publishSessions()
        }
    }

    private companion object {
        public const val DefaultJavaScriptTimeoutMillis: Long = 15_000L
        public const val DefaultMaxActiveSessions: Int = 8
        public const val DefaultMaxActiveWebViews: Int = 4

        val PluginAppMessagePhases = setOf(WebSessionPhase.Loading, WebSessionPhase.Active)
        public val ChildPlanDeniedError: AnnieXBridgeError =
            AnnieXBridgeError(
                code = -4,
                message = "Child URL is not allowed",
            )
        public val ChildSessionUnavailableError: AnnieXBridgeError =
            AnnieXBridgeError(
                code = -10,
                message = "Failed to open child web session",
            )
    }

}
