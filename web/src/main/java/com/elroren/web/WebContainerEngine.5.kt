package com.elroren.web

import com.elroren.web.bridge.AnnieXBridgeAction
import com.elroren.web.bridge.AnnieXBridgeDispatcher
import com.elroren.web.bridge.AnnieXBridgeError
import com.elroren.web.bridge.AnnieXBridgeHandlerContext
import com.elroren.web.bridge.AnnieXBridgeProtocol
import com.elroren.web.host.PlatformWebHost
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebHostEvent
import com.elroren.web.plan.WebSessionContextProvider
import com.elroren.web.policy.WebProtocolProfile
import com.elroren.web.session.WebContainerCoordinator
import com.elroren.web.session.WebSessionPhase
import com.elroren.web.telemetry.WebTelemetrySignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Coordinator state and the session resource registry are read and changed only under the mutex,
 * while handlers, callbacks and host commands run outside it.
 */
class WebContainerEngine(
    private val scope: CoroutineScope,
    private val coordinator: WebContainerCoordinator,
    private val host: PlatformWebHost,
    private val bridgeDispatcher: AnnieXBridgeDispatcher,
    private val sessionContextProvider: WebSessionContextProvider,
) {
    private val mutex = Mutex()
    private val sessionResources = WebSessionResourceRegistry()

    private suspend fun handleHostEvent(event: WebHostEvent) {
        // This snapshot is taken in its own lock, so the session may change before a later lock is
        // taken; protocol messages, JavaScript results and bridge jobs read it again.
        val session = mutex.withLock { coordinator.sessions[event.sessionId] }
        if (session == null) {
            recordUnboundEvent(
                signal = WebTelemetrySignal.LateEvent,
                sessionId = event.sessionId.value,
                resultCode = "unknown_session",
            )
            return
        }
        if (session.phase == WebSessionPhase.Completed) {
            // A session that is already completed never reaches the coordinator: a second Closed
            // counts as a duplicate finish, and anything else counts as a late event.
            val signal = if (event is WebHostEvent.Closed) {
                WebTelemetrySignal.DuplicateFinish
            } else {
                WebTelemetrySignal.LateEvent
            }
            recordSessionEvent(session, signal, event.telemetryKind())
            return
        }
        val accountGeneration = sessionContextProvider.current().accountGeneration
        // An event from an older account generation is dropped, and only the generation change is
        // handled.
        if (session.accountGeneration != accountGeneration) {
            onAccountGenerationChanged(accountGeneration)
            return
        }

        if (event is WebHostEvent.ProtocolMessage) {
            // Protocol messages are only routed to the current document of a live session with a bridge profile.
            val completionAndHandler = mutex.withLock {
                val current = coordinator.sessions[event.sessionId]
                val allowed = current?.currentDocumentId == event.documentId &&
                    current.accountGeneration == sessionContextProvider.current().accountGeneration &&
                    getDocumentPlan(current)?.bridge?.protocolProfile != WebProtocolProfile.None &&
                    current.phase != WebSessionPhase.Closing &&
                    current.phase != WebSessionPhase.Completed
                // The handler and the close-hook completion are chosen in one lock, so both are
                // checked against the same state. The completion matches only when the document
                // and the exact message equal those of the hook.
                sessionResources.protocolHandler(event.sessionId)?.takeIf { allowed } to
                    sessionResources.closeHook(event.sessionId)
                        ?.takeIf { allowed && it.documentId == event.documentId && it.completionProtocolMessage == event.message }
                        ?.completion
            }
            val completion = completionAndHandler.second
            completion?.complete(Unit)
            if (completionAndHandler.first != null) {
                // A throwing handler is ignored so that it cannot end event handling.
                runCatching { completionAndHandler.first?.invoke(event.message) }
            }
            return
        }

        if (event is WebHostEvent.JavaScriptResult) {
            val result = mutex.withLock {
                val current = coordinator.sessions[event.sessionId]
                // Taking the pending entry removes it, so a repeated result with the same request
                // id finds nothing.
                sessionResources.takeJavaScriptResult(event.requestId) { pending ->
                    handleJavaScriptResultCallback(event, current, pending)
                }
            }
            // The timeout is cancelled before the callback runs, so the callback is not also
            // called by the timeout.
            result?.timeoutJob?.cancel()
            result?.callback?.let { pending -> runCatching { pending.invoke(event.value) } }
            return
        }

        if (event is WebHostEvent.RenderProcessGone) {
            // These failure events are recorded before the coordinator sees them and still fall
            // through to it below.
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
            // For example, "http_error" with status 404 is recorded as HttpResponseError with
            // telemetryStatusClass(404). "http_error" without a status is recorded as LoadError
            // with the code "http_error".
            val signal = when {
                event.error.category == "http_error" && status != null -> WebTelemetrySignal.HttpResponseError
                event.error.category.contains("unsupported", ignoreCase = true) -> WebTelemetrySignal.UnsupportedCapability
                else -> WebTelemetrySignal.LoadError
            }
            val resultCode = if (event.error.category == "http_error" && status != null) {
                telemetryStatusClass(status)
            } else {
                event.error.category
            }
            recordLifecycle(event.sessionId, signal, resultCode)
        }
        val effect = mutex.withLock {
            // Publishing in the same lock keeps the published sessions in step with the
            // coordinator's state.
            coordinator.onHostEvent(event).also { publishSessions() }
        }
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
                // A denial is recorded only when it is not explained by opening an external scheme
                // or closing. No ResolveNavigation command means nothing is recorded.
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
            // Resources of the replaced document are taken under the lock. Their JavaScript
            // callbacks then get null, and the close hook completes, so no waiter is left pending.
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
                // The job may run after state changes, so the session and its account generation
                // are checked again.
                val session = mutex.withLock {
                    coordinator.sessions[call.sessionId]?.takeIf {
                        it.accountGeneration == sessionContextProvider.current().accountGeneration
                    }
                } ?: return@launch
                val document = getDocumentPlan(session) ?: return@launch
                val context = AnnieXBridgeHandlerContext(
                    sessionId = call.sessionId,
                    documentId = call.documentId,
                    origin = call.sourceOrigin,
                    allowlistEntry = document,
                    accountGeneration = session.accountGeneration,
                    ownerGeneration = session.ownerGeneration,
                    host = bridgeContext(session, call),
                )
                val result = bridgeDispatcher.dispatch(context, call)
                result.error?.let { error ->
                    recordLifecycle(
                        context.sessionId,
                        if (error.code == -8) WebTelemetrySignal.Timeout else WebTelemetrySignal.BridgeRejected,
                        "bridge_${error.code}",
                    )
                }
                val responseSafe = mutex.withLock {
                    // When the generation changed or the coordinator no longer accepts the reply,
                    // no reply is sent at all.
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
                    // For a child session the reply is held until the commit. A stale commit sends
                    // nothing, and a failed one replaces the reply's error.
                    when (val commit = commitBridgeChildSession(context, childAction)) {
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
                                    error = AnnieXBridgeProtocol.failure(commit.error),
                                )
                            )
                        }
                    }
                } else {
                    // The reply is sent before the action is applied.
                    host.execute(result.reply)
                    result.action?.let { action -> applyBridgeAction(context, action) }
                }
            } finally {
                mutex.withLock {
                    // Only this coroutine's own job is removed, so a newer job for the same
                    // session stays registered.
                    sessionResources.removeBridgeJob(call.sessionId, coroutineContext[Job])
                }
            }
        }
        mutex.withLock { sessionResources.registerBridgeJob(call.sessionId, job) }
        job.start()
    }

    private companion object {
        val PluginAppMessagePhases = setOf(
            WebSessionPhase.TopAttaching,
            WebSessionPhase.EmbeddedReady,
            WebSessionPhase.TopActive,
            WebSessionPhase.DocumentChanged,
        )
        val ChildPlanDeniedError: AnnieXBridgeError =
            AnnieXBridgeError(-9, "Requested plan is not allowed")
        val ChildSessionUnavailableError: AnnieXBridgeError =
            AnnieXBridgeError(-10, "Top-level Plan is unavailable")
    }
}
