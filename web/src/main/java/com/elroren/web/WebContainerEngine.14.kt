package com.elroren.web

import com.elroren.web.bridge.AnnieXBridgeError
import com.elroren.web.contract.WebError
import com.elroren.web.host.PlatformWebHost
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebHostEvent
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.WebPlanResolution
import com.elroren.web.plan.WebSessionContextProvider
import com.elroren.web.policy.WebProtocolProfile
import com.elroren.web.presentation.WebPresentationChrome
import com.elroren.web.session.WebContainerCoordinator
import com.elroren.web.session.WebContainerSession
import com.elroren.web.session.WebSessionPhase
import com.elroren.web.telemetry.WebPlanType
import com.elroren.web.telemetry.WebPlatform
import com.elroren.web.telemetry.WebTelemetry
import com.elroren.web.telemetry.WebTelemetryEvent
import com.elroren.web.telemetry.WebTelemetrySignal
import com.elroren.web.telemetry.hashWebSessionId
import com.elroren.web.time.WebClock
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WebContainerEngine internal constructor(
    private val scope: CoroutineScope,
    private val coordinator: WebContainerCoordinator,
    private val host: PlatformWebHost,
    private val sessionContextProvider: WebSessionContextProvider,
    private val clock: WebClock,
    private val telemetry: WebTelemetry,
    private val platform: WebPlatform
) {
    private val mutex = Mutex()

    private val lifecycleBySession = mutableMapOf<WebSessionId, WebLifecycleTrace>()

    private val mutableSessions = MutableStateFlow<Map<WebSessionId, WebContainerSession>>(emptyMap())

    /** Teardown runs under [NonCancellable] so it completes even while the owning scope is cancelled. */
    fun dispose() {
        // UNDISPATCHED starts the body on the caller's thread before dispose returns, up to its
        // first suspension point.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            withContext(NonCancellable) {
                // The engine's own scope is cancelled inside this block, so NonCancellable is what
                // lets the release loop and publish still run afterwards.
                val childScopes = host.releaseAllPresenterOwners()
                (childScopes + scope).forEach { owner ->
                    owner.coroutineContext[Job]?.cancel(CancellationException("web container engine disposed"))
                }
                // Sessions are released only after every owning scope is cancelled, then the
                // emptied state is published once.
                sessions.value.keys.forEach { id -> coordinator.apply(WebSessionCommand.Release(id)) }
                publishSessions()
            }
        }
    }

    /** Any failure while handling a host event fails the event's session; cancellation still propagates. */
    private suspend fun handleHostEventSafely(event: WebHostEvent) {
        try {
            handleHostEvent(event)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            failSessionAfterHostEventException(event.sessionId)
        }
    }

    private fun executeProtocolCommand(
        sessionId: WebSessionId,
        requiredProfile: WebProtocolProfile? = null,
        command: () -> WebHostCommand
    ) {
        scope.launch {
            // The session is checked under the mutex: same account generation as now, Active, a
            // protocol profile other than None, and the required profile when one is given.
            val isCurrent = mutex.withLock {
                coordinator.sessions[sessionId]?.let { session ->
                    session.accountGeneration == sessionContextProvider.current().accountGeneration &&
                    session.phase == WebSessionPhase.Active &&
                    session.documentPlan?.bridge?.protocolProfile != WebProtocolProfile.None &&
                    (requiredProfile == null || session.documentPlan?.bridge?.protocolProfile == requiredProfile)
                } == true
            }
            // The command lambda runs only when the check passes, and it runs after the lock is
            // released.
            if (isCurrent) host.execute(command())
        }
    }

    private fun WebPlanResolution.Rejected.toContainerError(): WebError = when (code) {
        "invalid_url", "invalid_content_id" -> WebError.InvalidPageConfig(code)
        else -> WebError.PlanDenied(code)
    }

    private fun recordInitialLifecycle(
        sessionId: WebSessionId,
        plan: WebExecutionPlan,
        requestedAt: Long,
        resolvedAt: Long,
        createdAt: Long
    ) {
        // Each stage is a copy of one template. With request 1000, resolve 1040 and create 1100,
        // PlanResolved gets 40/40 and SessionCreated gets stage 60, request 100.
        val template = WebTelemetryEvent(
            signal = WebTelemetrySignal.OpenRequested,
            entryId = plan.entryId,
            planType = plan.telemetryType(),
            platform = platform,
            sessionIdHash = sessionId.value.hashWebSessionId()
        )
        emitTelemetry(template.copy(requestMillis = 0))
        emitTelemetry(
            template.copy(
                signal = WebTelemetrySignal.PlanResolved,
                stageMillis = (resolvedAt - requestedAt).coerceAtLeast(0),
                requestMillis = (resolvedAt - requestedAt).coerceAtLeast(0)
            )
        )
        emitTelemetry(
            template.copy(
                signal = WebTelemetrySignal.SessionCreated,
                stageMillis = (createdAt - resolvedAt).coerceAtLeast(0),
                requestMillis = (createdAt - requestedAt).coerceAtLeast(0)
            )
        )
    }

    /**
     * With no session, entryId is null, planType is Unknown and the raw key is hashed.
     */
    private fun recordUnboundEvent(signal: WebTelemetrySignal, sessionKey: String, resultCode: String?) {
        emitTelemetry(
            WebTelemetryEvent(
                signal = signal,
                entryId = null,
                planType = WebPlanType.Unknown,
                platform = platform,
                sessionIdHash = sessionKey.hashWebSessionId(),
                resultCode = resultCode
            )
        )
    }

    private fun recordSessionEvent(session: WebContainerSession, signal: WebTelemetrySignal, resultCode: String?) {
        val nowMillis = clock.nowMillis()
        // Without a trace, stageMillis and requestMillis stay null instead of zero.
        val trace = lifecycleBySession[session.id]
        emitTelemetry(
            WebTelemetryEvent(
                signal = signal,
                entryId = session.plan.entryId,
                planType = session.plan.telemetryType(),
                platform = platform,
                sessionIdHash = session.id.value.hashWebSessionId(),
                documentGeneration = session.documentGeneration,
                stageMillis = trace?.let { (nowMillis - it.lastStageAtMillis).coerceAtLeast(0) },
                requestMillis = trace?.let { (nowMillis - it.requestedAtMillis).coerceAtLeast(0) },
                resultCode = resultCode
            )
        )
    }

    private fun emitTelemetry(event: WebTelemetryEvent) {
        // Telemetry failures are swallowed so recording never breaks session handling.
        runCatching { telemetry.record(event) }
    }

    private fun publishSessions() {
        mutableSessions.value = coordinator.sessions
    }

    private fun WebExecutionPlan.TrustedDocument.presentationChrome(): WebPresentationChrome =
        WebPresentationChrome(experience.chromeProfile, experience.appliesPlatformTopInset)

    private companion object {
        val PluginAppMessagePhases = setOf(
            WebSessionPhase.Created,
            WebSessionPhase.Active,
            WebSessionPhase.Backgrounded,
            WebSessionPhase.Destroying
        )

        // A result matches only if its session is still on that document and neither the account
        // nor the owner generation has changed since the call.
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

        val ChildPlanDeniedError = AnnieXBridgeError(
            errorCode = WebError.PlanDenied("child_plan_rejected").code,
            message = "Child plan rejected by the active host policy."
        )

        val ChildSessionUnavailableError = AnnieXBridgeError(
            errorCode = WebError.SessionUnavailable.code,
            message = "Parent web session is not ready."
        )
    }
}
