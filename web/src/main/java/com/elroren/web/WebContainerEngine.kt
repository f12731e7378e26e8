/*
 * Runs web sessions from request to result. A request is resolved into a plan, validated, checked
 * against capacity and registered in the coordinator, then presented or attached. The
 * coordinator's effects are then run as host, presentation and system-surface commands. Host
 * events are collected in flow order and turned back into coordinator transitions. Every change to
 * coordinator state and sessionResources happens under one mutex, and the effect each change
 * returns is run after the lock is released. Telemetry for each session is tied to a lifecycle
 * trace. Disposal completes every pending result, callback and job, and then disposes the host.
 */
package com.elroren.web

import androidx.compose.runtime.internal.StabilityInferred
import com.elroren.web.bridge.AnnieXBridgeAction
import com.elroren.web.bridge.AnnieXBridgeDispatcher
import com.elroren.web.bridge.AnnieXBridgeError
import com.elroren.web.bridge.AnnieXBridgeHandlerContext
import com.elroren.web.bridge.AnnieXBridgeProtocol
import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebSessionStartResult
import com.elroren.web.contract.ExternalWebPageConfig
import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.WebAuthorizationConfig
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebResult
import com.elroren.web.document.PluginDocumentCspPolicy
import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.document.WebHtmlDocumentStore
import com.elroren.web.document.hasDeniedStaticResource
import com.elroren.web.host.PlatformWebHost
import com.elroren.web.host.WebColorScheme
import com.elroren.web.host.WebDisplayBrightnessOverride
import com.elroren.web.host.WebDocumentId
import com.elroren.web.host.WebFocusTarget
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebHostEvent
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebBridgePolicy
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.WebPageConfigResolver
import com.elroren.web.plan.WebPlanResolution
import com.elroren.web.plan.WebPlanValidation
import com.elroren.web.plan.WebPlanValidator
import com.elroren.web.plan.WebSessionContext
import com.elroren.web.plan.WebSessionContextProvider
import com.elroren.web.plugin.PluginAppBridgeIdentity
import com.elroren.web.plugin.PluginAppBridgeRegistry
import com.elroren.web.plugin.PluginAppDocumentRegistration
import com.elroren.web.plugin.PluginAppDocumentRegistry
import com.elroren.web.plugin.pluginAppReceiveScript
import com.elroren.web.policy.WebDataStoreProfile
import com.elroren.web.policy.WebProtocolProfile
import com.elroren.web.presentation.WebContainerPresentationController
import com.elroren.web.presentation.WebPresentationChrome
import com.elroren.web.presentation.WebPresentationRequest
import com.elroren.web.resource.WebLocalResourceRegistry
import com.elroren.web.resource.WebLocalResourceResolver
import com.elroren.web.session.WebContainerCoordinator
import com.elroren.web.session.WebContainerSession
import com.elroren.web.session.WebCoordinatorEffect
import com.elroren.web.session.WebSessionFinishReason
import com.elroren.web.session.WebSessionPhase
import com.elroren.web.system.UnsupportedWebSystemSurfacePort
import com.elroren.web.system.WebSystemSurfacePort
import com.elroren.web.telemetry.NoopWebTelemetry
import com.elroren.web.telemetry.WebPlanType
import com.elroren.web.telemetry.WebPlatform
import com.elroren.web.telemetry.WebTelemetry
import com.elroren.web.telemetry.WebTelemetryEvent
import com.elroren.web.telemetry.WebTelemetrySignal
import com.elroren.web.telemetry.hashWebSessionId
import com.elroren.web.time.MonotonicWebClock
import com.elroren.web.time.WebClock
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** Serializes coordinator transitions and executes platform effects. */
public class WebContainerEngine(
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
     * Each limit must be at least 1. A zero or negative value throws IllegalArgumentException
     * while the engine is being built, before any session can exist.
     */
    init {
        require(javaScriptTimeoutMillis > 0) { "JavaScript timeout must be positive" }
        require(maxActiveSessions > 0) { "Active session limit must be positive" }
        require(maxActiveWebViews > 0) { "Active WebView limit must be positive" }
    }

    /**
     * Set once, under the mutex, by disposeAndAwait. After that, createSession fails its check
     * with IllegalStateException, and awaitResult returns Cancelled for sessions it no longer
     * knows.
     */
    private var disposed = false
    /**
     * Pre-incremented for each created session, so the first session gets owner generation 1.
     * canReply and the JavaScript result matching compare it together with the account generation,
     * so a reply is tied to the exact session instance that asked for it.
     */
    private var nextOwnerGeneration = 0L
    /**
     * One counter serves recordCapacityRejected, recordRejectedRequest and
     * recordResolvedRequestFailure. Each synthetic telemetry id therefore gets its own number: the
     * first rejection becomes "rejected-1", and a capacity rejection after it becomes
     * "capacity-2".
     */
    private var nextRejectedRequestNumber = 0L
    /**
     * Guards the coordinator, sessionResources, lifecycleBySession, colorScheme, the counters and
     * disposed. The kotlinx Mutex is not reentrant, so code that already holds it calls only
     * helpers that take no lock, such as publishSessions and recordSessionEvent.
     */
    internal val mutex = Mutex()
    /**
     * Holds, per session, the result deferred, bridge jobs, pending JavaScript results, the close
     * hook and the protocol handler. Completion, document changes and disposal take these entries
     * out here.
     */
    internal val sessionResources: WebSessionResourceRegistry = WebSessionResourceRegistry()
    /**
     * One trace per session, from createSession until finishSession, a discard or disposal removes
     * it. recordLifecycle emits nothing for a session that has no trace here.
     */
    private val lifecycleBySession = mutableMapOf<WebSessionId, WebLifecycleTrace>()
    /**
     * A snapshot of coordinator.sessions for observers. It changes only when publishSessions is
     * called, so each coordinator mutation that observers must see is followed by that call.
     */
    private val mutableSessions = MutableStateFlow<Map<WebSessionId, WebContainerSession>>(emptyMap())
    /**
     * The app-wide scheme. AttachDocument, OpenSystemSurface and setColorScheme resolve it through
     * each plan's colorSchemeProfile to get the scheme a session actually shows.
     */
    private var colorScheme: WebColorScheme = WebColorScheme.Light
    /**
     * Collection starts as soon as the engine is built and runs until scope is cancelled. Each
     * host event is handled in flow order through handleHostEventSafely.
     */
    private val eventJob =
        scope.launch {
            // disposeAndAwait cancels this job under the mutex and later joins it. The join
            // returns only once collection has stopped, and host.dispose is called after that.
            host.events.collect(WebContainerEngineEventCollector(this@WebContainerEngine))
        }
    /**
     * Resolution and createValidatedSession share planValidator, so a config that resolves is
     * checked against the same rules again as a plan.
     */
    private val configResolver = WebPageConfigResolver(planValidator)
    /**
     * Registers into the same htmlDocuments and pluginAppBridges that validation and
     * AttachDocument read from, so a registered plugin document can be resolved and leased by
     * later sessions.
     */
    private val pluginAppDocuments =
        PluginAppDocumentRegistry(
            documents = htmlDocuments,
            bridges = pluginAppBridges,
        )

    /**
     * Rolls back a session whose presentation or attach threw. It revokes capabilities, closes the
     * host best-effort, aborts in the coordinator and runs the resulting effect. Finally it
     * releases the session if it completed and drops its result slot.
     */
    private suspend fun abortSessionStart(
        sessionId: WebSessionId,
        result: WebResult,
    ) {
        // The registration ids are read from the coordinator's session, so revocation has to run
        // before the abort and release below remove that session.
        revokeSessionPluginCapabilities(sessionId)
        // Best-effort close; a failure here is ignored.
        runCatching { host.execute(WebHostCommand.Close(sessionId)) }
        val effect =
            mutex.withLock {
                // The abort's effect may carry a completion. processEffect then reaches
                // finishSession, which completes the result deferred and records SessionFinished.
                val aborted = coordinator.abort(sessionId, result)
                publishSessions()
                aborted
            }
        processEffect(effect)
        mutex.withLock {
            // Only a Completed session is released. If the abort left the session in another
            // phase, the coordinator keeps tracking it.
            if (coordinator.sessions[sessionId]?.phase == WebSessionPhase.Completed) {
                coordinator.releaseCompletedSession(sessionId)
            }
            // The callers report the start error directly. Within this class awaitResult is
            // reached only for sessions that started, so this slot would otherwise never be
            // removed.
            sessionResources.removeResult(sessionId)
            publishSessions()
        }
    }

    private companion object {
        /**
         * Used when no timeout is given. evaluateJavaScript waits this long, 15 seconds, before
         * calling back with null.
         */
        public const val DefaultJavaScriptTimeoutMillis: Long = 15_000L
        /**
         * Counts sessions in any phase except Completed, whatever their plan type.
         */
        public const val DefaultMaxActiveSessions: Int = 8
        /**
         * Counts only non-Completed TrustedDocument sessions. With both defaults, eight sessions
         * may be open at once, but only four of them may carry documents.
         */
        public const val DefaultMaxActiveWebViews: Int = 4

        /**
         * sendPluginAppMessage also accepts Loading, so messages can reach a page that is still
         * loading. evaluateJavaScript and executeProtocolCommand accept only Active.
         */
        val PluginAppMessagePhases = setOf(WebSessionPhase.Loading, WebSessionPhase.Active)
        /**
         * Sent back as the failure reply when a child plan fails validation or is not FullScreen.
         */
        public val ChildPlanDeniedError: AnnieXBridgeError =
            AnnieXBridgeError(
                code = -4,
                message = "Child URL is not allowed",
            )
        /**
         * Sent back when the child session cannot be created because of capacity or an exception,
         * or when presenting it fails.
         */
        public val ChildSessionUnavailableError: AnnieXBridgeError =
            AnnieXBridgeError(
                code = -10,
                message = "Failed to open child web session",
            )

        /**
         * A result is delivered only if it matches what was recorded when the script was sent: the
         * session, the document, the session's current document, the account and owner
         * generations, and the provider's current account generation. A result from a replaced
         * document or a reopened session fails this match.
         */
        fun matchesPendingResult(
            event: WebHostEvent.JavaScriptResult,
            session: WebContainerSession?,
            engine: WebContainerEngine,
            pending: PendingJavaScriptResult
        ): Boolean = pending.sessionId == event.sessionId &&
            pending.documentId == event.documentId &&
            session?.currentDocumentId == event.documentId &&
            session.accountGeneration == pending.accountGeneration &&
            session.ownerGeneration == pending.ownerGeneration &&
            engine.sessionContextProvider.current().accountGeneration == pending.accountGeneration
    }


  /**
   * Applies a bridge handler's follow-up action to the coordinator after its reply was sent. It
   * rechecks the account generation and canReply under the same lock as the transition, so an
   * action from a superseded document, owner or account is dropped without effect.
   */
  private suspend fun applyBridgeAction(
    context: AnnieXBridgeHandlerContext,
    action: AnnieXBridgeAction,
  ) {
    val effect = mutex.withLock {
      val currentContext = sessionContextProvider.current()
      if (
        currentContext.accountGeneration != context.accountGeneration ||
        !coordinator.canReply(
          sessionId = context.sessionId,
          documentId = context.documentId,
          accountGeneration = context.accountGeneration,
          ownerGeneration = context.ownerGeneration,
        )
      ) {
        // A null result from the lock block makes the elvis below return from the function, so
        // processEffect is skipped.
        return@withLock null
      }
      coordinator.onBridgeAction(
        sessionId = context.sessionId,
        documentId = context.documentId,
        action = action,
      ).also { publishSessions() }
    } ?: return
    // Runs outside the lock, like every effect. The effect may finish the session, and
    // finishSession is then reached from inside this bridge job.
    processEffect(effect)
  }

  /**
   * Opens a child session on behalf of a bridge call. The caller chooses the reply from the
   * outcome: Committed sends the handler's reply, Stale sends nothing, and Failed sends a failure
   * reply carrying the error.
   */
  private suspend fun commitBridgeChildSession(
    context: AnnieXBridgeHandlerContext,
    action: AnnieXBridgeAction.OpenChildSession,
  ): BridgeChildCommit {
    val plan = action.plan
    // The child plan comes from a bridge action, not from configResolver, so it is validated here.
    // A rejection is recorded as SecurityBlocked with the validator's code.
    val validation = planValidator.validate(plan)
    if (validation is WebPlanValidation.Rejected) {
      recordLifecycle(
        sessionId = context.sessionId,
        signal = WebTelemetrySignal.SecurityBlocked,
        resultCode = validation.code,
      )
      return BridgeChildCommit.Failed(ChildPlanDeniedError)
    }
    // Only full-screen children are allowed. An embedded child plan fails with the same
    // ChildPlanDeniedError, recorded under "bridge_child_presentation_denied".
    if (plan.presentation != WebExecutionPlan.TrustedDocument.Presentation.FullScreen) {
      recordLifecycle(
        sessionId = context.sessionId,
        signal = WebTelemetrySignal.SecurityBlocked,
        resultCode = "bridge_child_presentation_denied",
      )
      return BridgeChildCommit.Failed(ChildPlanDeniedError)
    }

    // The requesting document must still belong to the current account and session owner.
    val stale = mutex.withLock {
      sessionContextProvider.current().accountGeneration != context.accountGeneration ||
        !coordinator.canReply(
          sessionId = context.sessionId,
          documentId = context.documentId,
          accountGeneration = context.accountGeneration,
          ownerGeneration = context.ownerGeneration,
        )
    }
    // The parent document was replaced, or its account or owner changed, while validation ran.
    // Nothing is created and no reply is sent.
    if (stale) return BridgeChildCommit.Stale

    // createSession throws IllegalStateException once the engine is disposed; here that becomes a
    // failure reply. Cancellation is rethrown so a cancelled bridge job is not turned into a
    // reply.
    val creation = try {
      createSession(plan, context.accountGeneration, context.sessionId)
    } catch (exception: CancellationException) {
      throw exception
    } catch (_: Exception) {
      return BridgeChildCommit.Failed(ChildSessionUnavailableError)
    }
    // Capacity limits apply to children as well. A ninth active session or a fifth active document
    // is refused here.
    if (creation is WebSessionCreation.Rejected) {
      return BridgeChildCommit.Failed(ChildSessionUnavailableError)
    }

    val sessionId = (creation as WebSessionCreation.Created).sessionId
    // Unlike startPresentedResolved, which calls present, this uses tryPresent and treats false as
    // a failure instead of an exception.
    val presented = presentation.tryPresent(sessionId, plan.presentationChrome())
    if (!presented) {
      // The child is not presented, so it is discarded at once. SessionFinished is recorded with
      // "bridge_child_presentation_failed".
      discardUnpresentedChildSession(sessionId, "bridge_child_presentation_failed")
      return BridgeChildCommit.Failed(ChildSessionUnavailableError)
    }
    // Nothing else waits on a child's result. This wait lets awaitResult remove the child's result
    // slot once it completes, while the parent's reply goes out without waiting.
    scope.launch { awaitResult(sessionId) }
    return BridgeChildCommit.Committed
  }

  /**
   * Counts capacity, assigns an owner generation, registers the session with its result slot and
   * trace, and publishes, all under one lock. Two concurrent creations therefore cannot both take
   * the last slot. requestedAt and resolvedAt default to 0 for bridge children, which have no
   * request timestamps.
   */
  private suspend fun createSession(
    plan: WebExecutionPlan,
    accountGeneration: Long,
    parentId: WebSessionId? = null,
    requestedAt: Long = 0,
    resolvedAt: Long = 0,
  ): WebSessionCreation {
    // Read before the lock, so any wait for the mutex counts toward the SessionCreated stage and
    // not the one after it.
    val createdAt = clock.nowMillis()
    val creation = mutex.withLock {
      // Throws IllegalStateException after disposal. Callers that catch Exception, such as
      // commitBridgeChildSession, turn it into a failure.
      check(!disposed) { "WebContainerEngine is disposed" }
      val activeSessions = coordinator.sessions.values.count {
        it.phase != WebSessionPhase.Completed
      }
      // Completed sessions that have not yet been released do not count. With the default of 8,
      // eight Loading, Active or Closing sessions make the ninth request fail with
      // CapacityExceeded(8).
      if (activeSessions >= maxActiveSessions) {
        return@withLock WebSessionCreation.Rejected(WebError.CapacityExceeded(maxActiveSessions))
      }
      // External and authorization plans count only toward the session limit. The WebView limit
      // applies to document plans, so with 4 active documents a fifth is refused even when
      // sessions are free.
      if (plan is WebExecutionPlan.TrustedDocument) {
        val activeWebViews = coordinator.sessions.values.count {
          it.phase != WebSessionPhase.Completed && it.plan is WebExecutionPlan.TrustedDocument
        }
        if (activeWebViews >= maxActiveWebViews) {
          return@withLock WebSessionCreation.Rejected(
            WebError.WebViewCapacityExceeded(maxActiveWebViews),
          )
        }
      }
      val ownerGeneration = ++nextOwnerGeneration
      val sessionId = coordinator.createSession(
        plan = plan,
        parentId = parentId,
        accountGeneration = accountGeneration,
        ownerGeneration = ownerGeneration,
      )
      // The result slot is created under the same lock as the coordinator entry, so awaitResult,
      // which also reads under the lock, never sees a new session without its slot.
      sessionResources.createResult(sessionId)
      lifecycleBySession[sessionId] = WebLifecycleTrace(
        requestedAtMillis = requestedAt,
        lastStageAtMillis = createdAt,
      )
      publishSessions()
      WebSessionCreation.Created(sessionId)
    }
    // Telemetry is emitted after the lock is released. A created session gets the three opening
    // events, and a refused one gets the capacity sequence under a synthetic id.
    if (creation is WebSessionCreation.Created) {
      recordInitialLifecycle(
        sessionId = creation.sessionId,
        plan = plan,
        requestedAt = requestedAt,
        resolvedAt = resolvedAt,
        createdAt = createdAt,
      )
    } else if (creation is WebSessionCreation.Rejected) {
      recordCapacityRejected(
        plan = plan,
        requestedAt = requestedAt,
        resolvedAt = resolvedAt,
        code = creation.error.code,
      )
    }
    return creation
  }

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
            // State is dropped when the coordinator discarded the session or no longer tracks it.
            // In any other case the result slot and trace stay.
            if (coordinator.discardCreatedSession(sessionId) || !coordinator.sessions.containsKey(sessionId)) {
                sessionResources.removeResult(sessionId)
                lifecycleBySession.remove(sessionId)
            }
            publishSessions()
        }
    }

    // Explicitly disposes resources and then waits for all engine-owned asynchronous work.
    internal suspend fun disposeAndAwait() {
        // All session state is settled in one locked block, so no host-event transition can run
        // between the finishes.
        val dispose: EngineDisposalResources = this@WebContainerEngine.mutex.withLock { 
            // A second call finds disposed set and returns at once, without waiting for the first
            // call's teardown.
            if (disposed) {
                return
            }
            disposed = true
            // Cancelling first stops the collector from starting new transitions. Any handler that
            // is already waiting needs this mutex and resumes only after the block ends.
            eventJob.cancel()
            // A copy is iterated because finishSession changes the coordinator's map. Completed
            // sessions are finished again too, and every session records SessionFinished with
            // "engine_disposed".
            for (session in coordinator.sessions.values.toList()) {
                if (session.phase !== WebSessionPhase.Completed) {
                    this@WebContainerEngine.recordSessionEvent(session, WebTelemetrySignal.SessionLeak, "engine_disposed_with_active_session")
                }
                // The effects returned by these finishes are not run. The host is disposed after
                // the waits below.
                coordinator.finishSession(
                    sessionId = session.id,
                    result = WebResult.Cancelled,
                    reason = WebSessionFinishReason.EngineDisposed,
                )
                this@WebContainerEngine.recordSessionEvent(session, WebTelemetrySignal.SessionFinished, "engine_disposed")
            }
            // Takes every remaining result, job, pending script and close hook out of the registry
            // in one step. Nothing registered before this point is left behind.
            val resources: EngineDisposalResources = sessionResources.dispose()
            for (result: CompletableDeferred<WebResult> in resources.results) {
                // Anyone suspended in awaitResult wakes up with Cancelled.
                result.complete(WebResult.Cancelled)
            }
            lifecycleBySession.clear()
            coordinator.releaseAllSessions()
            publishSessions()
            resources
        }

        // Bridge jobs are cancelled after the lock is released. Their finally blocks need the
        // mutex to unregister themselves.
        for (job in dispose.bridgeJobs) {
            job.cancel()
        }
        // Each timeout job is cancelled before its callback gets null. The registry has already
        // been emptied, so the timeout path would find nothing anyway.
        for (pendingResult: PendingJavaScriptResult in dispose.javaScriptResults) {
            pendingResult.timeoutJob.cancel()

            try {
                pendingResult.callback.invoke(null)
            } catch (e: Throwable) {
                // A failing callback must not stop the disposal.
            }
        }
        // Lets executeCloseHook calls that are waiting return at once instead of running to their
        // timeouts.
        for (completion: CompletableDeferred<Unit> in dispose.closeHookCompletions) {
            completion.complete(Unit)
        }
        // Waits until event collection has stopped. Only then are registrations revoked and the
        // host disposed, in that order.
        this.eventJob.join()
        this.localResources.revokeAll()
        this.pluginAppBridges.revokeAll()
        this.host.dispose()
    }

    // Executes a Close Script when safe and waits for its completion up to the hook's timeout.
    internal suspend fun executeCloseHook(
        sessionId: WebSessionId,
        closeHook: EmbeddedWebCloseHook
    ) {
        // Under the lock, the hook is registered and the script command is built. The script
        // itself runs after the lock is released.
        val evaluateFuture: Pair<PendingCloseHook, WebHostCommand.EvaluateJavaScript>? = this@WebContainerEngine.mutex.withLock { 
            val session: WebContainerSession? = coordinator.sessions.get(sessionId)
            // Skipped for an unknown session, a session from an earlier account generation, or one
            // already Closing or Completed.
            if (session != null && session.accountGeneration == sessionContextProvider.current().accountGeneration && session.phase !== WebSessionPhase.Closing && session.phase !== WebSessionPhase.Completed) {
                var protocolProfile: WebProtocolProfile? = null
                val documentId: WebDocumentId? = session.currentDocumentId
                // Without a loaded document there is nothing to run the script in.
                if (documentId == null) {
                    return@withLock null
                }
                val document: WebExecutionPlan.TrustedDocument? = session.documentPlan
                if (document != null) {
                    val bridge: WebBridgePolicy? = document.bridge
                    if (bridge != null) {
                        protocolProfile = bridge.protocolProfile
                    }
                }
                // Only an explicit None profile skips the hook. A session with no document plan
                // leaves protocolProfile null and still runs the script.
                if (protocolProfile === WebProtocolProfile.None) {
                    return@withLock null
                }
                val pendingCloseHook: PendingCloseHook = PendingCloseHook(
                    documentId = documentId,
                    completionProtocolMessage = closeHook.completionProtocolMessage,
                    completion = CompletableDeferred(),
                )
                // Replaces any earlier pending hook for this session. handleHostEvent completes
                // this one when the same document sends a ProtocolMessage equal to
                // completionProtocolMessage.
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

        // The returned null means the session was not eligible, so the method returns without
        // running a script or waiting.
        if (evaluateFuture == null) {
            return;
        } else {
            val pendingHook: PendingCloseHook = evaluateFuture.component1()
            val script: WebHostCommand.EvaluateJavaScript = evaluateFuture.component2()

            try {
                // The wait ends when the completion message arrives, or when finishSession, a
                // DocumentChanged event or disposal completes the hook. For example, with
                // timeoutMillis of 500 and no message, withTimeoutOrNull returns null after 500 ms
                // and a Timeout is recorded as "close_hook_timeout".
                host.execute(script)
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
                // Runs even if the caller was cancelled or host.execute threw, so a stale hook
                // does not stay registered. Removal is keyed by the instance taken above.
                withContext(NonCancellable) {
                    mutex.withLock { 
                        sessionResources.removeCloseHook(sessionId, pendingHook)
                    }
                }
            }

        }
    }

    /**
     * Finishes a session whose host event threw. The failure is recorded first, while the trace
     * still exists, because finishSession removes the trace.
     */
    private suspend fun failSessionAfterHostEventException(sessionId: WebSessionId) {
        recordLifecycle(sessionId, WebTelemetrySignal.HostError, "host_event_command_failed")
        val completion = mutex.withLock {
            coordinator.finishSession(
                sessionId = sessionId,
                result = WebResult.Failed(
                    WebError.HostFailed("host_event_command_failed"),
                ),
                reason = WebSessionFinishReason.HostCommandFailed,
            ).also {
                publishSessions()
            }
        }
        // Close is sent even if the completion's own commands include one. Each failure here is
        // ignored, because the session is already finished as HostFailed.
        runCatching { host.execute(WebHostCommand.Close(sessionId)) }
        completion.commands.forEach { command ->
            // Exception-induced completion is best-effort; the failure is already recorded.
            runCatching { host.execute(command) }
        }
        // Completes the result deferred and releases the session's jobs, callbacks and close hook.
        completion.completed?.let { (completedSessionId, result) ->
            finishSession(completedSessionId, result)
        }
    }

    /**
     * Engine-side completion after the coordinator has marked a session finished. Under the lock
     * it takes the session's resources and completes its result. Outside the lock it records
     * telemetry, cancels jobs, answers callbacks and completes the close hook. It then dismisses
     * the presentation and may release the session.
     */
    private suspend fun finishSession(
        sessionId: WebSessionId,
        result: WebResult,
    ) {
        // This coroutine can itself be one of the session's bridge jobs: applyBridgeAction leads
        // through processEffect to this method. Its Job is handed to completeSession, because
        // every job returned below is cancelled.
        val completingJob = coroutineContext[Job]
        val (resources, completion) = mutex.withLock {
            val session = coordinator.sessions[sessionId]
            val resources = sessionResources.completeSession(
                sessionId = sessionId,
                result = result,
                currentJob = completingJob,
            )
            // Cleanup follows the state that was committed for this exact session.
            val documentPlan = session?.documentPlan
            // A full-screen document is dismissed from the presentation. Non-document plans, such
            // as external or authorization sessions, are released at once. Document sessions stay
            // until a route dismissal or another path releases them.
            resources to CompletionPresentationAction(
                dismiss = documentPlan?.presentation ==
                    WebExecutionPlan.TrustedDocument.Presentation.FullScreen,
                releaseImmediately = session != null && session.plan !is WebExecutionPlan.TrustedDocument,
            )
        }
        // Recorded before the trace is removed. recordLifecycle needs both the session and its
        // trace.
        recordLifecycle(sessionId, WebTelemetrySignal.SessionFinished, result.telemetryCode())
        mutex.withLock { lifecycleBySession.remove(sessionId) }
        resources.jobs.forEach(Job::cancel)
        resources.javaScriptResults.forEach { pending ->
            pending.timeoutJob.cancel()
            // Pending JavaScript callbacks receive null once the session completes; they run
            // outside the mutex.
            runCatching { pending.callback(null) }
        }
        resources.closeHookCompletion?.complete(Unit)
        if (completion.dismiss) presentation.dismiss(sessionId)
        // The phase is checked again under a fresh lock. The session is released only if it is
        // still tracked and Completed.
        if (completion.releaseImmediately) {
            mutex.withLock {
                val current = coordinator.sessions[sessionId]
                if (current?.phase == WebSessionPhase.Completed) {
                    coordinator.releaseCompletedSession(sessionId)
                    publishSessions()
                }
            }
        }
    }

    /**
     * Handles one host event. Unknown sessions, completed sessions and sessions from a stale
     * account are handled first. ProtocolMessage and JavaScriptResult are routed without a
     * coordinator transition. Every other event is recorded, applied to the coordinator and its
     * effect run, and bridge calls are then dispatched in their own job.
     */
    private suspend fun handleHostEvent(event: WebHostEvent) {
        val session = mutex.withLock { coordinator.sessions[event.sessionId] }
        // The event has no session, so telemetry is keyed by hashing the raw id value, with no
        // plan or trace.
        if (session == null) {
            recordUnboundEvent(
                signal = WebTelemetrySignal.LateEvent,
                sessionKey = event.sessionId.value,
                resultCode = "unknown_session",
            )
            return
        }
        // A second Closed after completion counts as DuplicateFinish. Any other event counts as
        // LateEvent.
        if (session.phase == WebSessionPhase.Completed) {
            val signal = if (event is WebHostEvent.Closed) {
                WebTelemetrySignal.DuplicateFinish
            } else {
                WebTelemetrySignal.LateEvent
            }
            // recordSessionEvent reads lifecycleBySession, so it runs under the lock.
            mutex.withLock { recordSessionEvent(session, signal, event.telemetryKind()) }
            return
        }
        val accountGeneration = sessionContextProvider.current().accountGeneration
        if (session.accountGeneration != accountGeneration) {
            // Finishes every session from another account generation, including this one, and then
            // drops the event.
            onAccountGenerationChanged(accountGeneration)
            return
        }

        if (event is WebHostEvent.ProtocolMessage) {
            // Protocol messages are only routed to the current document of a live session with a bridge profile.
            val completionAndHandler = mutex.withLock {
                val current = coordinator.sessions[event.sessionId]
                val allowed = current?.currentDocumentId == event.documentId &&
                    current.accountGeneration == sessionContextProvider.current().accountGeneration &&
                    current.documentPlan?.bridge?.protocolProfile != WebProtocolProfile.None &&
                    current.phase != WebSessionPhase.Closing &&
                    current.phase != WebSessionPhase.Completed
                // The handler and the close-hook completion are taken under one lock with the same
                // eligibility test. For example, a hook expecting "done" completes on the message
                // "done" from the same document, and the handler still receives "done" as well.
                sessionResources.protocolHandler(event.sessionId)?.takeIf { allowed } to
                    sessionResources.closeHook(event.sessionId)
                        ?.takeIf { allowed && it.documentId == event.documentId && it.completionProtocolMessage == event.message }
                        ?.completion
            }
            val completion = completionAndHandler.second
            completion?.complete(Unit)
            if (completionAndHandler.first != null) {
                // Exceptions thrown by the caller's handler are swallowed, so they do not fail the
                // session.
                runCatching { completionAndHandler.first?.invoke(event.message) }
            }
            return
        }

        if (event is WebHostEvent.JavaScriptResult) {
            // The matching pending entry is taken out under the lock. Only a result that passes
            // matchesPendingResult reaches its callback.
            val result = mutex.withLock {
                val current = coordinator.sessions[event.sessionId]
                sessionResources.takeJavaScriptResult(event.requestId) { pending ->
                    matchesPendingResult(event, current, this@WebContainerEngine, pending)
                }
            }
            result?.timeoutJob?.cancel()
            // The timeout job is cancelled before the callback runs outside the lock. No
            // coordinator transition follows a script result.
            result?.callback?.let { pending -> runCatching { pending.invoke(event.value) } }
            return
        }

        // The events from here down to PageError only add telemetry. They still fall through to
        // the coordinator transition below.
        if (event is WebHostEvent.RenderProcessGone) {
            recordLifecycle(
                sessionId = event.sessionId,
                signal = WebTelemetrySignal.HostError,
                resultCode = if (event.crashed) "render_process_crashed" else "render_process_gone",
            )
        }
        if (event is WebHostEvent.AccountGenerationMismatch) {
            recordLifecycle(
                sessionId = event.sessionId,
                signal = WebTelemetrySignal.AccountGenerationMismatch,
                resultCode = "host_credential_generation_mismatch",
            )
        }
        if (event is WebHostEvent.CapabilityDegraded) {
            recordLifecycle(event.sessionId, WebTelemetrySignal.CapabilityDegraded, event.category)
        }
        if (event is WebHostEvent.ExternalNavigationFailed) {
            recordLifecycle(event.sessionId, WebTelemetrySignal.HostError, event.category)
        }
        if (event is WebHostEvent.EventOverflow) {
            recordLifecycle(event.sessionId, WebTelemetrySignal.EventOverflow, event.droppedKind.name)
        }
        if (event is WebHostEvent.PageError) {
            val status = event.error.httpStatus
            // For example, category "http_error" with status 404 gives HttpResponseError coded by
            // telemetryStatusClass. "http_error" without a status, or any other category, falls
            // through to the next rules. A category containing "unsupported" in any case gives
            // UnsupportedCapability, and anything else gives LoadError with the category as its
            // code.
            val signal = when {
                event.error.category == "http_error" && status != null -> WebTelemetrySignal.HttpResponseError
                event.error.category.contains("unsupported", ignoreCase = true) -> WebTelemetrySignal.UnsupportedCapability
                else -> WebTelemetrySignal.LoadError
            }
            val resultCode = if (event.error.category == "http_error" && status != null) {
                status.telemetryStatusClass()
            } else {
                event.error.category
            }
            recordLifecycle(event.sessionId, signal, resultCode)
        }
        val effect = mutex.withLock {
            // Every event that reaches this point causes one coordinator transition, which is
            // published before the lock is released.
            coordinator.onHostEvent(event).also { publishSessions() }
        }
        // The effect runs before the stage signals below. If it finished the session, the trace is
        // gone and those recordLifecycle calls record nothing.
        processEffect(effect)
        when (event) {
            is WebHostEvent.PageBegin ->
                recordLifecycle(event.sessionId, WebTelemetrySignal.NavigationStarted)
            is WebHostEvent.ResponseReceived ->
                recordLifecycle(event.sessionId, WebTelemetrySignal.ResponseReceived)
            is WebHostEvent.ContentVisible ->
                recordLifecycle(event.sessionId, WebTelemetrySignal.ContentVisible)
            is WebHostEvent.SecurityBlocked ->
                recordLifecycle(event.sessionId, WebTelemetrySignal.SecurityBlocked, event.category)
            is WebHostEvent.BridgeCall -> {
                // The coordinator did not accept the call for the current context, so it is
                // counted as rejected and no bridge job starts.
                if (effect.acceptedBridgeCall == null) {
                    recordLifecycle(
                        event.sessionId,
                        WebTelemetrySignal.BridgeRejected,
                        "bridge_context_rejected",
                    )
                }
            }
            is WebHostEvent.NavigationRequested -> {
                val allowed = effect.commands
                    .filterIsInstance<WebHostCommand.ResolveNavigation>()
                    .firstOrNull()
                // A denied navigation counts as blocked only if it was not handed to an external
                // scheme and did not close the session.
                if (allowed?.allow == false &&
                    effect.commands.none { command ->
                        command is WebHostCommand.OpenExternalScheme || command is WebHostCommand.Close
                    }
                ) {
                    recordLifecycle(
                        event.sessionId,
                        WebTelemetrySignal.SecurityBlocked,
                        "navigation_denied",
                    )
                }
            }
            else -> Unit
        }
        if (event is WebHostEvent.DocumentChanged) {
            // Scripts and close hooks tied to the replaced document are taken out. Their callbacks
            // get null and the hook completion is released, so none of them waits for a timeout.
            val staleResources = mutex.withLock {
                sessionResources.takeStaleDocumentResources(event.sessionId, event.documentId)
            }
            staleResources.javaScriptResults.forEach { result ->
                result.timeoutJob.cancel()
                runCatching { result.callback.invoke(null) }
            }
            staleResources.closeHookCompletion?.complete(Unit)
        }

        val call = effect.acceptedBridgeCall ?: return
        // The bridge job starts lazily so it is registered before it can run and unregister itself.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                // Checked again inside the job, because the session may have ended or the account
                // changed between the transition and this job starting.
                val session = mutex.withLock {
                    coordinator.sessions[call.sessionId]?.takeIf {
                        it.accountGeneration == sessionContextProvider.current().accountGeneration
                    }
                } ?: return@launch
                val document = session.documentPlan ?: return@launch
                val context = AnnieXBridgeHandlerContext(
                    sessionId = call.sessionId,
                    documentId = call.documentId,
                    sourceOrigin = call.sourceOrigin,
                    plan = document,
                    accountGeneration = session.accountGeneration,
                    ownerGeneration = session.ownerGeneration,
                    // Handlers ask again before and after their host work, so a reply never
                    // crosses an account or owner change.
                    isGenerationCurrent = {
                        mutex.withLock {
                            sessionContextProvider.current().accountGeneration == session.accountGeneration &&
                                coordinator.canReply(
                                    sessionId = call.sessionId,
                                    documentId = call.documentId,
                                    accountGeneration = session.accountGeneration,
                                    ownerGeneration = session.ownerGeneration,
                                )
                        }
                    },
                )
                // The handler may suspend for host work. The reply it returns is sent only after
                // the check below.
                val result = bridgeDispatcher.dispatch(context, call)
                // An error with code -8 is recorded as Timeout, and any other error code as
                // BridgeRejected, under "bridge_" plus the code.
                result.error?.let { error ->
                    recordLifecycle(
                        context.sessionId,
                        if (error.code == -8) WebTelemetrySignal.Timeout else WebTelemetrySignal.BridgeRejected,
                        "bridge_${error.code}",
                    )
                }
                // The reply's own session and document are checked, so a reply is sent only to a
                // context that is still current.
                val responseSafe = mutex.withLock {
                    sessionContextProvider.current().accountGeneration == context.accountGeneration &&
                        coordinator.canReply(
                            sessionId = result.reply.sessionId,
                            documentId = result.reply.documentId,
                            accountGeneration = context.accountGeneration,
                            ownerGeneration = context.ownerGeneration,
                        )
                }
                if (!responseSafe) return@launch
                val childAction = result.action as? AnnieXBridgeAction.OpenChildSession
                if (childAction != null) {
                    when (val commit = commitBridgeChildSession(context, childAction)) {
                        // Committed sends the handler's reply unchanged. Stale sends nothing.
                        // Failed keeps the reply's addressing but replaces its message with
                        // AnnieXBridgeProtocol.failure for the error.
                        BridgeChildCommit.Committed -> host.execute(result.reply)
                        BridgeChildCommit.Stale -> Unit
                        is BridgeChildCommit.Failed -> {
                            recordLifecycle(
                                context.sessionId,
                                WebTelemetrySignal.BridgeRejected,
                                "bridge_${commit.error.code}",
                            )
                            host.execute(
                                result.reply.copy(
                                    messageJson = AnnieXBridgeProtocol.failure(commit.error),
                                )
                            )
                        }
                    }
                } else {
                    host.execute(result.reply)
                    // The reply goes out first. The action is then applied only if
                    // applyBridgeAction finds the context still current.
                    result.action?.let { action -> applyBridgeAction(context, action) }
                }
            } finally {
                withContext(NonCancellable) {
                    mutex.withLock {
                        // Unregisters this exact job, even when it was cancelled.
                        sessionResources.removeBridgeJob(call.sessionId, this@launch.coroutineContext[Job])
                    }
                }
            }
        }
        // Registered before start, so finishSession or disposal can cancel the job, and its
        // finally block always finds an entry to remove.
        mutex.withLock { sessionResources.registerBridgeJob(call.sessionId, job) }
        job.start()
    }

    /**
     * Runs the commands one after another, each awaited in order, and then completes the session
     * if the effect says so. A command that throws stops the remaining commands and skips the
     * completion; the caller handles that exception.
     */
    private suspend fun processEffect(effect: WebCoordinatorEffect) {
        effect.commands.forEach { command ->
            when (command) {
                is WebHostCommand.OpenSystemSurface -> {
                    // The system surface is awaited and its result is fed back as a
                    // SystemSurfaceCompleted event through handleHostEvent. That call may run
                    // processEffect again.
                    recordLifecycle(command.sessionId, WebTelemetrySignal.HostAttached)
                    val scheme = mutex.withLock {
                        val plan = command.plan
                        if (plan is WebExecutionPlan.External) plan.colorSchemeProfile.resolve(colorScheme)
                        else colorScheme
                    }
                    val result = systemSurface.open(command.plan, scheme)
                    // A Callback result carries its url, Cancelled sets cancelled, and Failed
                    // carries its error. Any other result sets all three to empty or false.
                    handleHostEvent(
                        WebHostEvent.SystemSurfaceCompleted(
                            sessionId = command.sessionId,
                            callbackUrl = (result as? WebResult.Callback)?.url,
                            cancelled = result == WebResult.Cancelled,
                            error = (result as? WebResult.Failed)?.error,
                        ),
                    )
                }

                is WebHostCommand.Close -> {
                    // Registrations are revoked before the host closes, while the coordinator
                    // still holds the plan their ids are read from.
                    revokeSessionPluginCapabilities(command.sessionId)
                    host.execute(command)
                }

                is WebHostCommand.AttachDocument -> {
                    // The coordinator's AttachDocument carries only the plan. The engine fills in
                    // the HTML content, the local-resource and plugin leases for the command's
                    // account generation, and the effective color scheme. A lease that cannot be
                    // acquired is passed as null.
                    val localResourceRegistrationId =
                        command.plan.resources.localResourceRegistrationId
                    val document = command.plan.documentContentId?.let(htmlDocuments::resolve)
                    val localResource =
                        localResourceRegistrationId?.let { localResources.acquire(it, command.accountGeneration) }
                    val pluginAppLease =
                        command.plan.bridge.pluginAppRegistrationId
                            ?.let { pluginAppBridges.acquire(it, command.accountGeneration) }
                    val scheme = mutex.withLock {
                        command.plan.experience.colorSchemeProfile.resolve(colorScheme)
                    }
                    host.execute(
                        command.copy(
                            htmlDocument = document,
                            localResourceLease = localResource,
                            pluginAppBridgeLease = pluginAppLease,
                            colorScheme = scheme,
                        ),
                    )
                    recordLifecycle(command.sessionId, WebTelemetrySignal.HostAttached)
                }

                else -> host.execute(command)
            }
        }
        // Runs only after every command has been executed.
        effect.completed?.let { (sessionId, result) -> finishSession(sessionId, result) }
    }

    /**
     * A capacity refusal has no session id. It emits the OpenRequested, PlanResolved and
     * CapacityRejected events under "capacity-N". For example, with requestedAt 100, resolvedAt
     * 130 and sampledAt 150, PlanResolved has stage and total 30, and CapacityRejected has stage
     * 20 and total 50.
     */
    private suspend fun recordCapacityRejected(
        plan: WebExecutionPlan,
        requestedAt: Long,
        resolvedAt: Long,
        code: String,
    ) {
        val ordinal = mutex.withLock {
            nextRejectedRequestNumber += 1
            nextRejectedRequestNumber
        }
        val sampledAt = clock.nowMillis()
        // Rejected requests never get a session, so a synthetic id keys their telemetry.
        val event = WebTelemetryEvent(
            signal = WebTelemetrySignal.OpenRequested,
            entryId = plan.entryId,
            planType = plan.telemetryType(),
            platform = platform,
            sessionIdHash = hashWebSessionId("capacity-$ordinal"),
        )
        emitTelemetry(event.copy(totalDurationMillis = 0L))
        emitTelemetry(
            event.copy(
                signal = WebTelemetrySignal.PlanResolved,
                stageDurationMillis = (resolvedAt - requestedAt).coerceAtLeast(0L),
                totalDurationMillis = (resolvedAt - requestedAt).coerceAtLeast(0L),
            ),
        )
        emitTelemetry(
            event.copy(
                signal = WebTelemetrySignal.CapacityRejected,
                stageDurationMillis = (sampledAt - resolvedAt).coerceAtLeast(0L),
                totalDurationMillis = (sampledAt - requestedAt).coerceAtLeast(0L),
                resultCode = code,
            ),
        )
    }

  /**
   * Emits one telemetry event for a tracked session. The stage duration is measured from the last
   * recorded stage, and the total from the request time. Events for sessions without a trace are
   * dropped.
   */
  internal suspend fun recordLifecycle(
    sessionId: WebSessionId,
    signal: WebTelemetrySignal,
    resultCode: String? = null,
  ) {
    val event = mutex.withLock {
      val session = coordinator.sessions[sessionId] ?: return@withLock null
      val trace = lifecycleBySession[sessionId] ?: return@withLock null
      val now = clock.nowMillis()
      // Signals without a stage key are always emitted and do not move lastStageAtMillis. Keyed
      // signals are emitted at most once per document generation.
      val stageKey = signal.lifecycleStageKey(session.documentGeneration)
      // A stage is reported only once per document generation.
      if (stageKey != null && stageKey in trace.recordedStageKeys) {
        return@withLock null
      }
      val nextTrace =
        if (stageKey == null) {
          trace
        } else {
          // For example, with lastStageAtMillis 900 and now 1000, the event has a stage duration
          // of 100 and the trace moves to 1000. A repeat of the same signal in the same document
          // generation is then dropped.
          trace.copy(
            lastStageAtMillis = now,
            recordedStageKeys = trace.recordedStageKeys + stageKey,
          )
        }
      lifecycleBySession[sessionId] = nextTrace
      WebTelemetryEvent(
        signal = signal,
        entryId = session.plan.entryId,
        planType = session.plan.telemetryType(),
        platform = platform,
        sessionIdHash = hashWebSessionId(sessionId.value),
        documentGeneration = session.documentGeneration,
        stageDurationMillis = (now - trace.lastStageAtMillis).coerceAtLeast(0L),
        totalDurationMillis = (now - trace.requestedAtMillis).coerceAtLeast(0L),
        resultCode = resultCode,
      )
    } ?: return
    emitTelemetry(event)
  }

  /**
   * A request that failed resolution has no plan. Its two events carry plan type Unknown and a
   * synthetic "rejected-N" id, so they cannot be confused with a real session.
   */
  private suspend fun recordRejectedRequest(
    entryId: WebEntryId,
    resultCode: String,
    requestedAtMillis: Long,
  ) {
    val requestNumber = mutex.withLock {
      nextRejectedRequestNumber += 1
      nextRejectedRequestNumber
    }
    val rejectedAt = clock.nowMillis()
    val redactedSessionId = hashWebSessionId("rejected-$requestNumber")
    emitTelemetry(
      WebTelemetryEvent(
        signal = WebTelemetrySignal.OpenRequested,
        entryId = entryId,
        planType = WebPlanType.Unknown,
        platform = platform,
        sessionIdHash = redactedSessionId,
        totalDurationMillis = 0L,
      ),
    )
    emitTelemetry(
      WebTelemetryEvent(
        signal = WebTelemetrySignal.PlanRejected,
        entryId = entryId,
        planType = WebPlanType.Unknown,
        platform = platform,
        sessionIdHash = redactedSessionId,
        stageDurationMillis = (rejectedAt - requestedAtMillis).coerceAtLeast(0L),
        totalDurationMillis = (rejectedAt - requestedAtMillis).coerceAtLeast(0L),
        resultCode = resultCode,
      ),
    )
  }

  /**
   * Used when a plan resolved but failed a later check. requestKind prefixes the synthetic id, so
   * a third failure of validation is keyed "validation-3". The final event carries the caller's
   * signal and code.
   */
  private suspend fun recordResolvedRequestFailure(
    plan: WebExecutionPlan,
    requestedAt: Long,
    resolvedAt: Long,
    signal: WebTelemetrySignal,
    code: String,
    requestKind: String,
  ) {
    val requestNumber = mutex.withLock {
      nextRejectedRequestNumber += 1
      nextRejectedRequestNumber
    }
    val requestId = "$requestKind-$requestNumber"
    val now = clock.nowMillis()
    val base = WebTelemetryEvent(
      signal = WebTelemetrySignal.OpenRequested,
      entryId = plan.entryId,
      planType = plan.telemetryType(),
      platform = platform,
      sessionIdHash = hashWebSessionId(requestId),
    )
    emitTelemetry(base.copy(totalDurationMillis = 0L))
    emitTelemetry(
      base.copy(
        signal = WebTelemetrySignal.PlanResolved,
        stageDurationMillis = (resolvedAt - requestedAt).coerceAtLeast(0L),
        totalDurationMillis = (resolvedAt - requestedAt).coerceAtLeast(0L),
      ),
    )
    emitTelemetry(
      base.copy(
        signal = signal,
        stageDurationMillis = (now - resolvedAt).coerceAtLeast(0L),
        totalDurationMillis = (now - requestedAt).coerceAtLeast(0L),
        resultCode = code,
      ),
    )
  }

  /**
   * Reads the local-resource and plugin registration ids from the session's document plan and
   * revokes them. Sessions without a document plan revoke nothing.
   */
  private suspend fun revokeSessionPluginCapabilities(sessionId: WebSessionId) {
    val registrationIds = mutex.withLock {
      val session = coordinator.sessions[sessionId]
      val plan = session?.documentPlan
      if (session == null || plan == null) {
        null
      } else {
        plan.resources.localResourceRegistrationId to plan.bridge.pluginAppRegistrationId
      }
    }
    registrationIds?.first?.let(localResources::revoke)
    registrationIds?.second?.let(pluginAppBridges::revoke)
  }

  /**
   * Runs the coordinator's attach transition and its effect. For document plans, the
   * AttachDocument branch of processEffect adds content and leases.
   */
  suspend fun attach(sessionId: WebSessionId) {
    val effect = mutex.withLock {
      coordinator.attach(sessionId).also {
        publishSessions()
      }
    }
    processEffect(effect)
  }

  suspend fun awaitResult(sessionId: WebSessionId): WebResult {
    val deferred = mutex.withLock {
      // An unknown session returns Cancelled after disposal. Before disposal it fails with
      // IllegalStateException from error.
      sessionResources.result(sessionId) ?: if (disposed) return WebResult.Cancelled else null
    } ?: error("Unknown web session: ${sessionId.value}")

    // Suspends outside the lock. finishSession or disposal completes the deferred.
    val result = deferred.await()
    mutex.withLock {
      // Removal is given the awaited deferred, and the result is returned after the slot is
      // dropped.
      sessionResources.removeResult(sessionId, deferred)
    }
    return result
  }

  // Without a result and reason this is a user close: Closed, Requested.
  suspend fun close(
    sessionId: WebSessionId,
    result: WebResult = WebResult.Closed,
    reason: WebSessionFinishReason = WebSessionFinishReason.Requested,
  ) {
    // The coordinator decides what closing needs. The effect may carry the completion, and
    // finishSession then runs from processEffect.
    val effect = mutex.withLock {
      coordinator.requestClose(
        sessionId = sessionId,
        result = result,
        reason = reason,
      ).also {
        publishSessions()
      }
    }
    processEffect(effect)
  }

  /**
   * Starts a session that must be an embedded document. The protocol handler is registered before
   * attach, so it is in place when the host starts sending messages. A failed attach rolls the
   * session back.
   */
  private suspend fun startEmbeddedResolved(
    resolution: WebPlanResolution,
    rejectedEntry: WebEntryId,
    requestedAt: Long,
    sessionContext: WebSessionContext,
    onProtocolMessage: (String) -> Unit,
  ): EmbeddedWebSessionStartResult {
    val validated = createValidatedSession(
      resolution = resolution,
      rejectedEntry = rejectedEntry,
      requestedAt = requestedAt,
      sessionContext = sessionContext,
      requiredDocumentPresentation = WebExecutionPlan.TrustedDocument.Presentation.Embedded,
    )
    return when (validated) {
      is WebValidatedSessionCreation.Created -> {
        val trustedPlan = validated.plan as WebExecutionPlan.TrustedDocument
        val sessionId = validated.sessionId
        // With the None profile no handler is stored, and handleHostEvent never delivers protocol
        // messages to this session.
        if (trustedPlan.bridge.protocolProfile != WebProtocolProfile.None) {
          mutex.withLock {
            sessionResources.registerProtocolHandler(sessionId, onProtocolMessage)
          }
        }
        try {
          attach(sessionId)
          EmbeddedWebSessionStartResult.Started(sessionId)
        } catch (cancelled: CancellationException) {
          // Roll back the half-started session even though this coroutine is being cancelled.
          withContext(NonCancellable) {
            abortSessionStart(sessionId, WebResult.Cancelled)
          }
          throw cancelled
        } catch (_: Exception) {
          val error = WebError.HostFailed("embedded_attach_failed")
          abortSessionStart(sessionId, WebResult.Failed(error))
          EmbeddedWebSessionStartResult.Failed(error)
        }
      }
      is WebValidatedSessionCreation.Rejected -> EmbeddedWebSessionStartResult.Failed(validated.error)
    }
  }

    /**
     * The coordinator's back transition, with its effect run outside the lock.
     */
    suspend fun goBack(sessionId: WebSessionId) {
        val effect = mutex.withLock { coordinator.goBack(sessionId) }
        processEffect(effect)
    }

    /**
     * The forward counterpart of goBack.
     */
    suspend fun goForward(sessionId: WebSessionId) {
        val effect = mutex.withLock { coordinator.goForward(sessionId) }
        processEffect(effect)
    }

    /**
     * Finishes every non-completed session whose account generation differs from
     * currentGeneration. It revokes the registrations of those old generations, records the
     * mismatch, and closes host windows for document sessions. For example, with current
     * generation 5 and sessions from 4 and 5, only the generation-4 sessions end, and
     * revokeGeneration(4) runs on both registries.
     */
    suspend fun onAccountGenerationChanged(currentGeneration: Long) {
        val invalidated = mutex.withLock {
            coordinator.sessions.values
                .filter { it.phase != WebSessionPhase.Completed && it.accountGeneration != currentGeneration }
                .map { session ->
                    session to coordinator.finishSession(
                        session.id,
                        WebResult.Cancelled,
                        WebSessionFinishReason.AccountGenerationChanged,
                    )
                }
                .also { if (it.isNotEmpty()) publishSessions() }
        }
        // Each old generation is revoked once, however many sessions it had. If no session was
        // invalidated, nothing is revoked.
        invalidated.map { it.first.accountGeneration }.toSet().forEach(localResources::revokeGeneration)
        invalidated.map { it.first.accountGeneration }.toSet().forEach(pluginAppBridges::revokeGeneration)
        invalidated.forEach { (session, effect) ->
            mutex.withLock {
                recordSessionEvent(session, WebTelemetrySignal.AccountGenerationMismatch, "account_generation_changed")
            }
            val mustCloseHostWindow = session.plan is WebExecutionPlan.TrustedDocument
            if (mustCloseHostWindow) {
                // Failures while closing the host window are ignored.
                runCatching { host.execute(WebHostCommand.Close(session.id)) }
            }
            // The effect is run per session, after its host window close was attempted. The
            // completion inside it then reaches finishSession.
            processEffect(effect)
        }
    }

    /**
     * Stores the new scheme and sends SetColorScheme only to live document sessions whose
     * effective scheme changes. A profile that resolves the old and the new value to the same
     * scheme gets no command, and an unchanged value returns at once.
     */
    suspend fun setColorScheme(value: WebColorScheme) {
        val themedSessions = mutex.withLock {
            val oldValue = colorScheme
            if (oldValue == value) return@withLock null
            colorScheme = value
            coordinator.sessions.values
                .filter { it.phase !in setOf(WebSessionPhase.Closing, WebSessionPhase.Completed) }
                .mapNotNull { session ->
                    val document = session.documentPlan ?: return@mapNotNull null
                    val oldEffective = document.experience.colorSchemeProfile.resolve(oldValue)
                    val newEffective = document.experience.colorSchemeProfile.resolve(value)
                    if (oldEffective == newEffective) null
                    else session.id to newEffective
                }
        } ?: return
        themedSessions.forEach { (sessionId, effectiveScheme) ->
            host.execute(WebHostCommand.SetColorScheme(sessionId, effectiveScheme))
        }
    }

    val presentationRequests: Flow<WebPresentationRequest>
        get() = presentation.requests

    val sessions: StateFlow<Map<WebSessionId, WebContainerSession>>
        get() = mutableSessions.asStateFlow()

    /**
     * Suspends until the session's result. If the caller is cancelled, the session is closed with
     * CallerCancelled.
     */
    suspend fun open(config: PresentedWebPageConfig): WebResult = openOwned(config)

    suspend fun openExternal(config: ExternalWebPageConfig): WebResult = openOwned(config)

    suspend fun startAuthorization(config: WebAuthorizationConfig): WebResult =
        openOwned(config)

  /**
   * Returns at once. onFailure is called only when the start fails. After a successful start the
   * result is awaited and discarded, and cancelling scope closes the session as CallerCancelled.
   */
  fun present(config: PresentedWebPageConfig, onFailure: (WebError) -> Unit) {
    scope.launch {
      when (val start = startPresentedOwned(config)) {
        is WebPresentedSessionStart.Started -> scope.launch(start = CoroutineStart.UNDISPATCHED) {
          try {
            awaitResult(start.sessionId)
          } catch (exception: CancellationException) {
            withContext(NonCancellable) {
              close(
                sessionId = start.sessionId,
                result = WebResult.Cancelled,
                reason = WebSessionFinishReason.CallerCancelled,
              )
            }
          }
        }
        is WebPresentedSessionStart.Failed -> onFailure(start.error)
      }
    }
  }

  fun authorize(config: WebAuthorizationConfig, onResult: (WebResult) -> Unit) {
    scope.launch {
      // The callback runs in a scope coroutine. If that coroutine is cancelled, openOwned throws
      // and onResult is never called.
      onResult(openOwned(config))
    }
  }

  private suspend fun openOwned(config: PresentedWebPageConfig): WebResult {
    return when (val start = startPresentedOwned(config)) {
      is WebPresentedSessionStart.Started -> awaitPresentedResult(start.sessionId)
      is WebPresentedSessionStart.Failed -> WebResult.Failed(start.error)
    }
  }

  private suspend fun startPresentedOwned(config: PresentedWebPageConfig): WebPresentedSessionStart {
    // The request time is read before resolution, so time spent resolving the config counts toward
    // the PlanResolved stage.
    val nowMillis = clock.nowMillis()
    val sessionContext = sessionContextProvider.current()
    return startPresentedResolved(
      resolution = configResolver.resolve(config),
      rejectedEntry = config.page.entryId,
      requestedAt = nowMillis,
      sessionContext = sessionContext,
    )
  }

  private suspend fun openOwned(config: ExternalWebPageConfig): WebResult {
    // Same path as the presented overload. The external config's entry id is used when resolution
    // rejects it.
    val nowMillis = clock.nowMillis()
    val sessionContext = sessionContextProvider.current()
    return openResolved(
      resolution = configResolver.resolve(config),
      rejectedEntry = config.entryId,
      requestedAt = nowMillis,
      sessionContext = sessionContext,
    )
  }

  internal suspend fun openOwned(config: WebAuthorizationConfig): WebResult {
    val nowMillis = clock.nowMillis()
    val sessionContext = sessionContextProvider.current()
    return openResolved(
      resolution = configResolver.resolve(config),
      rejectedEntry = config.entryId,
      requestedAt = nowMillis,
      sessionContext = sessionContext,
    )
  }

  private suspend fun openResolved(
    resolution: WebPlanResolution,
    rejectedEntry: WebEntryId,
    requestedAt: Long,
    sessionContext: WebSessionContext,
  ): WebResult {
    return when (
      val start = startPresentedResolved(
        resolution = resolution,
        rejectedEntry = rejectedEntry,
        requestedAt = requestedAt,
        sessionContext = sessionContext,
      )
    ) {
      is WebPresentedSessionStart.Started -> awaitPresentedResult(start.sessionId)
      is WebPresentedSessionStart.Failed -> WebResult.Failed(start.error)
    }
  }

  /**
   * Shared by all presented and external requests. Document plans must be FullScreen here.
   * FullScreen documents go to the presentation controller, and every other plan is attached
   * directly.
   */
  private suspend fun startPresentedResolved(
    resolution: WebPlanResolution,
    rejectedEntry: WebEntryId,
    requestedAt: Long,
    sessionContext: WebSessionContext,
  ): WebPresentedSessionStart {
    val creation = createValidatedSession(
      resolution = resolution,
      rejectedEntry = rejectedEntry,
      requestedAt = requestedAt,
      sessionContext = sessionContext,
      requiredDocumentPresentation = WebExecutionPlan.TrustedDocument.Presentation.FullScreen,
    )
    if (creation is WebValidatedSessionCreation.Rejected) {
      return WebPresentedSessionStart.Failed(creation.error)
    }
    val created = creation as WebValidatedSessionCreation.Created

    val plan = created.plan
    val sessionId = created.sessionId
    try {
      if (
        plan is WebExecutionPlan.TrustedDocument &&
        plan.presentation == WebExecutionPlan.TrustedDocument.Presentation.FullScreen
      ) {
        // Document plans that reach this point are always FullScreen, because
        // createValidatedSession rejects any other presentation. The else branch therefore only
        // handles non-document plans.
        presentation.present(sessionId, plan.presentationChrome())
      } else {
        attach(sessionId)
      }
    } catch (exception: CancellationException) {
      // The session must still be torn down even though the caller was cancelled.
      withContext(NonCancellable) {
        abortSessionStart(sessionId, WebResult.Cancelled)
      }
      throw exception
    } catch (exception: Exception) {
      // Any other failure rolls the session back and returns HostFailed("presentation_failed");
      // nothing is thrown.
      val error = WebError.HostFailed(code = "presentation_failed")
      abortSessionStart(sessionId, WebResult.Failed(error))
      return WebPresentedSessionStart.Failed(error)
    }
    return WebPresentedSessionStart.Started(sessionId)
  }

  /**
   * A caller cancelled while waiting closes the session as Cancelled with CallerCancelled, and the
   * cancellation is rethrown.
   */
  private suspend fun awaitPresentedResult(sessionId: WebSessionId): WebResult =
    try {
      awaitResult(sessionId)
    } catch (exception: CancellationException) {
      withContext(NonCancellable) {
        close(
          sessionId = sessionId,
          result = WebResult.Cancelled,
          reason = WebSessionFinishReason.CallerCancelled,
        )
      }
      throw exception
    }

    // Checks a resolved plan, its document, resources and bridge before a session is created.
    private suspend fun createValidatedSession(
        resolution: WebPlanResolution,
        rejectedEntry: WebEntryId,
        requestedAt: Long,
        sessionContext: WebSessionContext,
        requiredDocumentPresentation: WebExecutionPlan.TrustedDocument.Presentation,
    ): WebValidatedSessionCreation {
        // A resolution rejection has no plan. toContainerError maps "invalid_url" and
        // "invalid_content_id" to InvalidPageConfig, and any other code to PlanDenied.
        if (resolution is WebPlanResolution.Rejected) {
            recordRejectedRequest(rejectedEntry, resolution.code, requestedAt)
            return WebValidatedSessionCreation.Rejected(resolution.toContainerError())
        }
        val resolvedAt = clock.nowMillis()
        val plan = (resolution as WebPlanResolution.Success).plan
        val validation = planValidator.validate(plan)
        if (validation is WebPlanValidation.Rejected) {
            recordResolvedRequestFailure(
                plan = plan,
                requestedAt = requestedAt,
                resolvedAt = resolvedAt,
                signal = WebTelemetrySignal.PlanRejected,
                code = validation.code,
                requestKind = "validation",
            )
            return WebValidatedSessionCreation.Rejected(WebError.PlanDenied(validation.code))
        }
        val document = plan as? WebExecutionPlan.TrustedDocument
        // Embedded callers require a document plan. FullScreen callers also accept external and
        // authorization plans, which have no document.
        if (requiredDocumentPresentation == WebExecutionPlan.TrustedDocument.Presentation.Embedded && document == null) {
            return WebValidatedSessionCreation.Rejected(
                WebError.PlanDenied("embedded_document_required"),
            )
        }
        if (document != null && document.presentation != requiredDocumentPresentation) {
            return WebValidatedSessionCreation.Rejected(
                WebError.PlanDenied("presentation_mismatch"),
            )
        }
        val documentContentId = document?.documentContentId
        if (documentContentId != null) {
            // The content id must still be registered. A released or unknown document fails here
            // rather than at attach time.
            val resolved = htmlDocuments.resolve(documentContentId)
            if (resolved == null) {
                recordResolvedRequestFailure(
                    plan = plan,
                    requestedAt = requestedAt,
                    resolvedAt = resolvedAt,
                    signal = WebTelemetrySignal.LoadError,
                    code = "missing_html_document",
                    requestKind = "document",
                )
                return WebValidatedSessionCreation.Rejected(
                    WebError.InvalidPageConfig("missing_html_document"),
                )
            }
            if (hasDeniedStaticResource(resolved, document)) {
                recordResolvedRequestFailure(
                    plan = plan,
                    requestedAt = requestedAt,
                    resolvedAt = resolvedAt,
                    signal = WebTelemetrySignal.SecurityBlocked,
                    code = "html_resource_denied",
                    requestKind = "resource",
                )
                return WebValidatedSessionCreation.Rejected(
                    WebError.PlanDenied("html_resource_denied"),
                )
            }
        }
        val localResourceRegistrationId = document?.resources?.localResourceRegistrationId
        // acquire serves here only as an availability check for the current account generation;
        // its lease is not kept. AttachDocument acquires it again when the session attaches.
        if (
            localResourceRegistrationId != null &&
            localResources.acquire(
                registrationId = localResourceRegistrationId,
                accountGeneration = sessionContext.accountGeneration,
            ) == null
        ) {
            recordResolvedRequestFailure(
                plan = plan,
                requestedAt = requestedAt,
                resolvedAt = resolvedAt,
                signal = WebTelemetrySignal.SecurityBlocked,
                code = "local_resource_registration_unavailable",
                requestKind = "resource",
            )
            return WebValidatedSessionCreation.Rejected(
                WebError.PlanDenied("local_resource_registration_unavailable"),
            )
        }
        val pluginAppRegistrationId = document?.bridge?.pluginAppRegistrationId
        val pluginAppLease = pluginAppRegistrationId?.let { registrationId ->
            pluginAppBridges.acquire(
                registrationId = registrationId,
                accountGeneration = sessionContext.accountGeneration,
            )
        }
        if (pluginAppRegistrationId != null && pluginAppLease == null) {
            recordResolvedRequestFailure(
                plan = plan,
                requestedAt = requestedAt,
                resolvedAt = resolvedAt,
                signal = WebTelemetrySignal.SecurityBlocked,
                code = "plugin_app_registration_unavailable",
                requestKind = "bridge",
            )
            return WebValidatedSessionCreation.Rejected(
                WebError.PlanDenied("plugin_app_registration_unavailable"),
            )
        }
        val usesRemoteMisses = pluginAppLease != null &&
            document?.resources?.usesPlatformNetworkForLocalResourceMisses == true
        // A plugin page that sends local-resource misses to the network must use an Ephemeral data
        // store. Without that, TrustedFirstParty requires Shared and IsolatedThirdParty requires
        // Ephemeral. A plan without a plugin lease has no requirement.
        val expectedProfile =
            if (usesRemoteMisses) {
                WebDataStoreProfile.Ephemeral
            } else {
                when (pluginAppLease?.trustProfile) {
                    null -> null
                    PluginDocumentTrustProfile.TrustedFirstParty -> WebDataStoreProfile.Shared
                    PluginDocumentTrustProfile.IsolatedThirdParty -> WebDataStoreProfile.Ephemeral
                }
            }
        if (expectedProfile != null && document?.experience?.dataStoreProfile != expectedProfile) {
            recordResolvedRequestFailure(
                plan = plan,
                requestedAt = requestedAt,
                resolvedAt = resolvedAt,
                signal = WebTelemetrySignal.SecurityBlocked,
                code = "plugin_app_trust_profile_mismatch",
                requestKind = "bridge",
            )
            return WebValidatedSessionCreation.Rejected(
                WebError.PlanDenied("plugin_app_trust_profile_mismatch"),
            )
        }
        // Capacity is checked last, after every content, resource and trust check has passed.
        return when (
            val creation = createSession(
                plan = plan,
                accountGeneration = sessionContext.accountGeneration,
                requestedAt = requestedAt,
                resolvedAt = resolvedAt,
            )
        ) {
            is WebSessionCreation.Created -> WebValidatedSessionCreation.Created(
                plan = plan,
                sessionId = creation.sessionId,
            )
            is WebSessionCreation.Rejected -> WebValidatedSessionCreation.Rejected(creation.error)
        }
    }

  // Closes the session unless it still has an active child, waits for its result,
  // then releases it if it has completed.
  fun onPresentedRouteDismissed(sessionId: WebSessionId) {
    // A session with an active child is left open, and its result slot is kept.
    scope.launch {
      val effect =
        mutex.withLock {
          if (coordinator.hasActiveChild(sessionId)) {
            null
          } else {
            val session = coordinator.sessions[sessionId]
            if (session?.phase == WebSessionPhase.Completed) {
              // An already completed session needs no transition. The empty effect still lets the
              // release steps below run.
              WebCoordinatorEffect()
            } else {
              coordinator
                .requestClose(sessionId, WebResult.Cancelled, WebSessionFinishReason.RouteDismissed)
                .also { publishSessions() }
            }
          }
        } ?: return@launch
      processEffect(effect)
      val result =
        mutex.withLock {
          sessionResources.result(sessionId)
        }
      // Exceptions from the wait are ignored, so release still happens when the result completed
      // exceptionally.
      runCatching { result?.await() }
      mutex.withLock {
        if (coordinator.sessions[sessionId]?.phase == WebSessionPhase.Completed) {
          coordinator.releaseCompletedSession(sessionId)
        }
        result?.let { sessionResources.removeResult(sessionId, it) }
        publishSessions()
      }
    }
  }

  /**
   * The default handler ignores messages. It is registered only when the plan's bridge profile is
   * not None.
   */
  suspend fun startSession(
    config: EmbeddedWebPageConfig,
    onProtocolMessage: (String) -> Unit = {},
  ): EmbeddedWebSessionStartResult =
    startEmbeddedResolved(
      resolution = configResolver.resolve(config),
      rejectedEntry = config.page.entryId,
      requestedAt = clock.nowMillis(),
      sessionContext = sessionContextProvider.current(),
      onProtocolMessage = onProtocolMessage,
    )

  fun closeEmbedded(
    sessionId: WebSessionId,
    closeHook: EmbeddedWebCloseHook? = null,
  ) {
    // Closing happens asynchronously in scope, so the call returns before any close hook has run
    // or timed out.
    scope.launch {
      WebContainerEngineCloseEmbedded(closeHook, this@WebContainerEngine, sessionId)()
    }
  }

    fun evaluateJavaScript(
        sessionId: WebSessionId,
        script: String,
        onResult: (String?) -> Unit,
    ) {
        // A blank script is answered with null at once, on the caller's thread, without launching
        // anything.
        if (script.isBlank()) return onResult(null)
        scope.launch {
            // Registers the pending result only for an Active session of the current account whose
            // profile is not None and that has a current document. Any other case answers with
            // null.
            val pending = mutex.withLock {
                val session = coordinator.sessions[sessionId]
                    ?.takeIf { session ->
                        session.accountGeneration == sessionContextProvider.current().accountGeneration
                    }
                    ?.takeIf { it.phase == WebSessionPhase.Active }
                    ?: return@withLock null
                val plan = session.documentPlan
                val profile = plan?.bridge?.protocolProfile
                val documentId = session.currentDocumentId
                if (profile == WebProtocolProfile.None ||
                    documentId == null
                ) return@withLock null
                val requestId = sessionResources.nextJavaScriptRequestId(
                    sessionId = sessionId,
                    kind = "script",
                )
                // Completes the callback with null when no result arrives in time.
                val job = scope.launch(start = CoroutineStart.LAZY) {
                    delay(javaScriptTimeoutMillis)
                    val expired = mutex.withLock {
                        // The entry is taken from the registry before the callback. A result that
                        // arrives later finds nothing and is dropped.
                        sessionResources.removeJavaScriptResult(requestId)
                            ?.takeIf { it.sessionId == sessionId }
                    } ?: return@launch
                    expired.timeoutJob.cancel()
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
            if (pending == null) {
                onResult(null)
                return@launch
            }
            val (result, requestId) = pending
            result.timeoutJob.start()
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
            // If sending fails, the entry is taken back out and the callback gets null, unless the
            // timeout or another path has already taken it.
            if (sent.isSuccess) return@launch
            mutex.withLock {
                sessionResources.removeJavaScriptResult(requestId)
            }?.let { pending ->
                pending.timeoutJob.cancel()
                runCatching { pending.callback(null) }
            }
        }
    }

    fun sendPluginAppMessage(sessionId: WebSessionId, messageJson: String) {
        // The script is built once, before launching, from the caller's JSON. A failed send is
        // ignored, and no result is registered.
        val script = pluginAppReceiveScript(messageJson)
        scope.launch {
            val command = mutex.withLock {
                val session = coordinator.sessions[sessionId]
                val plan = session
                    ?.takeIf { session ->
                        session.accountGeneration == sessionContextProvider.current().accountGeneration
                    }
                    ?.takeIf { it.phase in PluginAppMessagePhases }
                    ?.let { it.documentPlan }
                    ?: return@withLock null
                val profile = plan?.bridge?.protocolProfile
                val documentId = session?.currentDocumentId
                // Only sessions with the PluginApp profile and a loaded document receive messages.
                // A session in any other state drops the message without notice.
                if (profile != WebProtocolProfile.PluginApp || documentId == null) {
                    return@withLock null
                }
                WebHostCommand.EvaluateJavaScript(
                    sessionId = sessionId,
                    documentId = documentId,
                    requestId = sessionResources.nextJavaScriptRequestId(
                        sessionId = sessionId,
                        kind = "plugin-message",
                    ),
                    script = script,
                )
            } ?: return@launch
            runCatching { host.execute(command) }
        }
    }

    /** 请求宿主 Web 内容接收焦点。 */
    fun requestFocus(sessionId: WebSessionId, target: WebFocusTarget) {
        // Sent only when the session is Active, belongs to the current account and has a bridge
        // profile other than None.
        executeProtocolCommand(sessionId) {
            WebHostCommand.RequestFocus(sessionId, target)
        }
    }

    /** 设置应用级显示亮度覆盖。 */
    fun setDisplayBrightness(
        sessionId: WebSessionId,
        brightnessOverride: WebDisplayBrightnessOverride,
    ) {
        // Requires the MobileRealtime profile as well as the checks that every protocol command
        // needs.
        executeProtocolCommand(
            sessionId = sessionId,
            requiredProfile = WebProtocolProfile.MobileRealtime,
        ) {
            WebHostCommand.SetDisplayBrightness(sessionId, brightnessOverride)
        }
    }

    /**
     * Returns the content id that plans reference through documentContentId.
     * createValidatedSession fails with "missing_html_document" when that id no longer resolves.
     */
    fun registerHtmlDocument(document: WebHtmlDocument): String =
        htmlDocuments.register(document)

    /**
     * Registrations are bound to accountGeneration. acquire for another generation fails, and
     * onAccountGenerationChanged revokes whole generations.
     */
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

    /**
     * Returns the registration id that plans reference through pluginAppRegistrationId. The trust
     * profile decides which data store profile createValidatedSession requires.
     */
    fun registerPluginAppBridge(
        accountGeneration: Long,
        generation: Long,
        trustProfile: PluginDocumentTrustProfile,
    ): String = pluginAppBridges.register(
        accountGeneration = accountGeneration,
        generation = generation,
        trustProfile = trustProfile,
    )

    /**
     * Registers the HTML document and its plugin bridge together through pluginAppDocuments. The
     * registration returned is later handed to revokePluginAppDocument.
     */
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
        generation = generation,
        trustProfile = trustProfile,
        entryUrl = entryUrl,
        html = html,
        csp = csp,
        authenticatedRequestProxyEnabled = authenticatedRequestProxyEnabled,
        iframeHostCompatibilityEnabled = iframeHostCompatibilityEnabled,
    )

    /**
     * Looks the bridge up by registration id for the given account generation.
     */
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

    /** Teardown runs under [NonCancellable] so it completes even while the owning scope is cancelled. */
    fun dispose() {
        // UNDISPATCHED starts the teardown right away in the caller's thread, up to its first
        // suspension.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            withContext(NonCancellable) {
                // Sessions finish as Cancelled, pending work is released and the host is
                // disposed (disposeAndAwait); a second call does nothing.
                WebContainerEngineDispose(this@WebContainerEngine)()
            }
        }
    }

    /** Any failure while handling a host event fails the event's session; cancellation still propagates. */
    internal suspend fun handleHostEventSafely(event: WebHostEvent) {
        try {
            handleHostEvent(event)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Failures of any kind, including ones from the coordinator or host, finish the
            // event's session as HostFailed("host_event_command_failed"). Collection goes on with
            // the next event.
            failSessionAfterHostEventException(event.sessionId)
        }
    }

    /**
     * Sends a single command to an eligible session. The command factory is called only after the
     * eligibility check passes, and the check happens under the lock while the command is sent
     * outside it.
     */
    private fun executeProtocolCommand(
        sessionId: WebSessionId,
        requiredProfile: WebProtocolProfile? = null,
        command: () -> WebHostCommand
    ) {
        scope.launch {
            val isCurrent = mutex.withLock {
                coordinator.sessions[sessionId]?.let { session ->
                    session.accountGeneration == sessionContextProvider.current().accountGeneration &&
                    session.phase == WebSessionPhase.Active &&
                    session.documentPlan?.bridge?.protocolProfile != WebProtocolProfile.None &&
                    (requiredProfile == null || session.documentPlan?.bridge?.protocolProfile == requiredProfile)
                } == true
            }
            if (isCurrent) host.execute(command())
        }
    }

    /**
     * For example, "invalid_url" becomes InvalidPageConfig("invalid_url"), and "scheme_denied"
     * becomes PlanDenied("scheme_denied").
     */
    private fun WebPlanResolution.Rejected.toContainerError(): WebError = when (code) {
        "invalid_url", "invalid_content_id" -> WebError.InvalidPageConfig(code)
        else -> WebError.PlanDenied(code)
    }

    /**
     * Emits the opening three events for a new session under its hashed id. For example, with
     * requestedAt 100, resolvedAt 120 and createdAt 125, PlanResolved has stage and total 20, and
     * SessionCreated has stage 5 and total 25.
     */
    private fun recordInitialLifecycle(
        sessionId: WebSessionId,
        plan: WebExecutionPlan,
        requestedAt: Long,
        resolvedAt: Long,
        createdAt: Long
    ) {
        val template = WebTelemetryEvent(
            signal = WebTelemetrySignal.OpenRequested,
            entryId = plan.entryId,
            planType = plan.telemetryType(),
            platform = platform,
            sessionIdHash = hashWebSessionId(sessionId.value)
        )
        emitTelemetry(template.copy(totalDurationMillis = 0))
        emitTelemetry(
            template.copy(
                signal = WebTelemetrySignal.PlanResolved,
                stageDurationMillis = (resolvedAt - requestedAt).coerceAtLeast(0),
                totalDurationMillis = (resolvedAt - requestedAt).coerceAtLeast(0)
            )
        )
        emitTelemetry(
            template.copy(
                signal = WebTelemetrySignal.SessionCreated,
                stageDurationMillis = (createdAt - resolvedAt).coerceAtLeast(0),
                totalDurationMillis = (createdAt - requestedAt).coerceAtLeast(0)
            )
        )
    }

    /**
     * For events whose session is unknown: no entry id, an Unknown plan type and no durations.
     */
    private fun recordUnboundEvent(signal: WebTelemetrySignal, sessionKey: String, resultCode: String?) {
        emitTelemetry(
            WebTelemetryEvent(
                signal = signal,
                entryId = null,
                planType = WebPlanType.Unknown,
                platform = platform,
                sessionIdHash = hashWebSessionId(sessionKey),
                resultCode = resultCode
            )
        )
    }

    /**
     * Unlike recordLifecycle, this emits without any stage de-duplication and does not update the
     * trace. Callers hold the mutex, because it reads lifecycleBySession.
     */
    private fun recordSessionEvent(session: WebContainerSession, signal: WebTelemetrySignal, resultCode: String?) {
        val nowMillis = clock.nowMillis()
        // Without a trace, stageDurationMillis and totalDurationMillis stay null instead of zero.
        val trace = lifecycleBySession[session.id]
        emitTelemetry(
            WebTelemetryEvent(
                signal = signal,
                entryId = session.plan.entryId,
                planType = session.plan.telemetryType(),
                platform = platform,
                sessionIdHash = hashWebSessionId(session.id.value),
                documentGeneration = session.documentGeneration,
                stageDurationMillis = trace?.let { (nowMillis - it.lastStageAtMillis).coerceAtLeast(0) },
                totalDurationMillis = trace?.let { (nowMillis - it.requestedAtMillis).coerceAtLeast(0) },
                resultCode = resultCode
            )
        )
    }

    private fun emitTelemetry(event: WebTelemetryEvent) {
        // Failures from the telemetry sink are swallowed, so recording never interrupts a session
        // transition.
        runCatching { telemetry.record(event) }
    }

    /**
     * Every call in this class is made while holding the mutex, right after a coordinator change.
     */
    internal fun publishSessions() {
        mutableSessions.value = coordinator.sessions
    }

    /**
     * Full-screen presentation takes its chrome profile and top-inset flag from the document's
     * experience settings.
     */
    private fun WebExecutionPlan.TrustedDocument.presentationChrome(): WebPresentationChrome =
        WebPresentationChrome(experience.chromeProfile, experience.appliesPlatformTopInset)
}
