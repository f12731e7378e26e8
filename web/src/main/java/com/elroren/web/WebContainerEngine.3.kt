package com.elroren.web

import com.elroren.web.bridge.AnnieXBridgeError
import com.elroren.web.contract.WebResult
import com.elroren.web.host.PlatformWebHost
import com.elroren.web.host.WebDocumentId
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebBridgePolicy
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.WebSessionContextProvider
import com.elroren.web.plugin.PluginAppBridgeRegistry
import com.elroren.web.policy.WebProtocolProfile
import com.elroren.web.resource.WebLocalResourceRegistry
import com.elroren.web.session.WebContainerCoordinator
import com.elroren.web.session.WebContainerSession
import com.elroren.web.session.WebSessionFinishReason
import com.elroren.web.session.WebSessionPhase
import com.elroren.web.telemetry.WebTelemetrySignal
import com.elroren.web.time.WebClock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Owns the web sessions of one engine and tears them down on disposal. Session state is read and
 * changed under the mutex.
 */
public class WebContainerEngine internal constructor(
    private val coordinator: WebContainerCoordinator,
    private val host: PlatformWebHost,
    private val sessionContextProvider: WebSessionContextProvider,
    private val localResources: WebLocalResourceRegistry,
    private val pluginAppBridges: PluginAppBridgeRegistry,
    private val clock: WebClock
) {
    private val eventJob: Job

    private val mutex: Mutex = Mutex()

    private var disposed: Boolean = false

    private val sessionResources: WebSessionResourceRegistry = WebSessionResourceRegistry()

    private val lifecycleBySession: MutableMap<WebSessionId, WebLifecycleTrace> = LinkedHashMap()

    // Records the finish of a child session that was never presented and drops its state
    // once the coordinator no longer tracks it.
    private suspend fun discardUnpresentedChildSession(
        sessionId: WebSessionId,
        resultCode: String
    ) {
        recordLifecycle(
            sessionId = sessionId,
            signal = WebTelemetrySignal.SessionFinished,
            resultCode = resultCode,
        )
        mutex.withLock {
            // State is kept while the coordinator still tracks a session it declined to discard.
            if (coordinator.discardCreatedSession(sessionId) || !coordinator.sessions.containsKey(sessionId)) {
                sessionResources.removeResult(sessionId)
                lifecycleBySession.remove(sessionId)
            }
            publishSessions()
        }
    }

    // Explicitly disposes resources and then waits for all engine-owned asynchronous work.
    private suspend fun disposeAndAwait() {
        // Teardown is split. Everything is collected under the lock, then callbacks, joins and
        // host disposal run after it is released, so work that takes the mutex itself does not
        // wait on this call.
        val dispose: EngineDisposalResources = this@WebContainerEngine.mutex.withLock { 
            // A second disposal returns at once and does nothing.
            if (disposed) {
                return
            }
            disposed = true
            eventJob.cancel()
            for (session in coordinator.sessions.values.toList()) {
                // A session that is not Completed when the engine goes away is reported as a leak
                // before it is finished as Cancelled.
                if (session.phase !== WebSessionPhase.Completed) {
                    this@WebContainerEngine.recordSessionEvent(session, WebTelemetrySignal.SessionLeak, "engine_disposed_with_active_session")
                }
                coordinator.finishSession(
                    sessionId = session.id,
                    result = WebResult.Cancelled,
                    finishReason = WebSessionFinishReason.EngineDisposed,
                )
                this@WebContainerEngine.recordSessionEvent(session, WebTelemetrySignal.SessionFinished, "engine_disposed")
            }
            val resources: EngineDisposalResources = sessionResources.dispose()
            // Pending results complete as Cancelled so that awaiting callers resume. Completing an
            // already completed deferred has no effect.
            for (result: CompletableDeferred<WebResult> in resources.results) {
                result.complete(WebResult.Cancelled)
            }
            lifecycleBySession.clear()
            coordinator.releaseAllSessions()
            publishSessions()
            resources
        }

        for (job in dispose.bridgeJobs) {
            job.cancel()
        }
        for (pendingResult: PendingJavaScriptResult in dispose.javaScriptResults) {
            pendingResult.timeoutJob.cancel()

            try {
                pendingResult.callback.invoke(null)
            } catch (e: Throwable) {
                // A failing callback must not stop the disposal.
            }
        }
        // This wakes any executeCloseHook waiting on its completion.
        for (completion: CompletableDeferred<Unit> in dispose.closeHookCompletions) {
            completion.complete(Unit)
        }
        // Event handling must have stopped before local resources, plugin bridges and the host are
        // released.
        this.eventJob.join()
        this.localResources.revokeAll()
        this.pluginAppBridges.revokeAll()
        this.host.dispose()
    }

    // Executes a Close Script when safe and waits for its completion up to the hook's timeout.
    private suspend fun executeCloseHook(
        sessionId: WebSessionId,
        closeHook: EmbeddedWebCloseHook
    ) {
        val evaluateFuture: Pair<PendingCloseHook, WebHostCommand.EvaluateJavaScript>? = this@WebContainerEngine.mutex.withLock { 
            val session: WebContainerSession? = coordinator.sessions.get(sessionId)
            // Only a session of the current account generation that is not already Closing or
            // Completed gets its close script.
            if (session != null && session.accountGeneration == sessionContextProvider.current().accountGeneration && session.phase !== WebSessionPhase.Closing && session.phase !== WebSessionPhase.Completed) {
                var protocolProfile: WebProtocolProfile? = null
                val documentId: WebDocumentId? = session.currentDocumentId
                // With no current document there is nothing to evaluate in.
                if (documentId == null) {
                    return@withLock null
                }
                val document: WebExecutionPlan.TrustedDocument? = getDocumentPlan(session)
                if (document != null) {
                    val bridge: WebBridgePolicy? = document.bridge
                    if (bridge != null) {
                        protocolProfile = bridge.protocolProfile
                    }
                }
                // Only an explicit None profile skips the script. A document with no plan or no
                // bridge leaves the profile null, and the script still runs.
                if (protocolProfile === WebProtocolProfile.None) {
                    return@withLock null
                }
                val pendingCloseHook: PendingCloseHook = PendingCloseHook(
                    documentId = documentId,
                    completionProtocolMessage = closeHook.completionProtocolMessage,
                    completion = CompletableDeferred(),
                )
                // This replaces any hook already pending for the session.
                sessionResources.replaceCloseHook(sessionId, pendingCloseHook)
                val requestId: String = sessionResources.nextJavaScriptRequestId(sessionId, "close-script")
                val script: WebHostCommand.EvaluateJavaScript = WebHostCommand.EvaluateJavaScript(
                    sessionId = sessionId,
                    documentId = documentId,
                    requestId = requestId,
                    script = closeHook.script,
                )
                return@withLock pendingCloseHook to script
            }

            null
        }

        if (evaluateFuture == null) {
            return;
        } else {
            val pendingHook: PendingCloseHook = evaluateFuture.component1()
            val script: WebHostCommand.EvaluateJavaScript = evaluateFuture.component2()

            try {
                host.execute(script)
                // A null result means the timeout elapsed. It is only recorded, and closing
                // carries on.
                val completed: Unit? = clock.withTimeoutOrNull(
                    timeoutMillis = closeHook.timeoutMillis,
                ) {
                    pendingHook.completion.await()
                }
                if (completed == null) {
                    recordLifecycle(
                        sessionId = sessionId,
                        signal = WebTelemetrySignal.Timeout,
                        resultCode = "close_hook_timeout",
                    );
                }
            } finally {
                // This is in finally so the hook is also dropped on timeout, host failure or
                // cancellation.
                mutex.withLock { 
                    sessionResources.removeCloseHook(sessionId, pendingHook)
                }
            }

        }
    }

    private companion object {
        val PluginAppMessagePhases: Set<WebSessionPhase>

        val ChildPlanDeniedError: AnnieXBridgeError

        val ChildSessionUnavailableError: AnnieXBridgeError

    }
}
