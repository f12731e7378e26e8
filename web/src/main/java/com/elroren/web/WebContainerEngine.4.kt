package com.elroren.web

import androidx.compose.runtime.internal.StabilityInferred
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebResult
import com.elroren.web.host.PlatformWebHost
import com.elroren.web.host.WebHostCommand
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.presentation.WebContainerPresentationController
import com.elroren.web.session.WebContainerCoordinator
import com.elroren.web.session.WebSessionFinishReason
import com.elroren.web.session.WebSessionPhase
import com.elroren.web.telemetry.WebTelemetrySignal
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.coroutineContext

// This file shows part 4 of the WebContainerEngine class. It covers failing a session after a
// host event command fails, and finishing a session: releasing its resources, dismissing its
// presentation and releasing it. It uses these members declared in other parts:
// companion val PluginAppMessagePhases: Set<WebSessionPhase>
// companion val ChildPlanDeniedError: AnnieXBridgeError
// companion val ChildSessionUnavailableError: AnnieXBridgeError
// suspend fun recordLifecycle(sessionId: WebSessionId, signal: WebTelemetrySignal, resultCode: String)
// fun publishSessions()
@StabilityInferred(parameters = 0)
class WebContainerEngine internal constructor(
    private val coordinator: WebContainerCoordinator,
    private val host: PlatformWebHost,
    private val presentation: WebContainerPresentationController,
    private val mutex: Mutex = Mutex(),
    private val sessionResources: WebSessionResourceRegistry = WebSessionResourceRegistry(),
) {
    private val lifecycleBySession = mutableMapOf<WebSessionId, WebLifecycleTrace>()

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
                // Published under the lock, so the published sessions match the committed finish.
                publishSessions()
            }
        }
        // Close goes out before the completion commands. A failing close does not stop them.
        runCatching { host.execute(WebHostCommand.Close(sessionId)) }
        completion.commands.forEach { command ->
            // Exception-induced completion is best-effort; the failure is already recorded.
            runCatching { host.execute(command) }
        }
        // The completed session may differ from sessionId. finishSession is called after the lock
        // is released because it takes the same non-reentrant Mutex itself.
        completion.completed?.let { (completedSessionId, result) ->
            finishSession(completedSessionId, result)
        }
    }

    private suspend fun finishSession(
        sessionId: WebSessionId,
        result: WebResult,
    ) {
        // The caller's Job is read before locking and handed to the registry. It is null when the
        // context has no Job.
        val completingJob = coroutineContext[Job]
        val (resources, completion) = mutex.withLock {
            val session = coordinator.sessions[sessionId]
            val resources = sessionResources.completeSession(
                sessionId = sessionId,
                result = result,
                completingJob = completingJob,
            )
            // Cleanup follows the state that was committed for this exact session.
            val documentPlan = session?.getDocumentPlan()
            // Only full-screen trusted documents are dismissed. An unknown session gets neither a
            // dismiss nor a release.
            resources to CompletionPresentationAction(
                dismiss = documentPlan?.presentation ==
                    WebExecutionPlan.TrustedDocument.Presentation.FullScreen,
                releaseImmediately = session != null && session.plan !is WebExecutionPlan.TrustedDocument,
            )
        }
        recordLifecycle(sessionId, WebTelemetrySignal.SessionFinished, result.telemetryCode())
        // The trace is removed only after the finish signal has been recorded.
        mutex.withLock { lifecycleBySession.remove(sessionId) }
        // Jobs are cancelled and callbacks run outside the mutex.
        resources.jobs.forEach(Job::cancel)
        resources.javaScriptResults.forEach { pending ->
            pending.timeoutJob.cancel()
            // Pending JavaScript callbacks receive null once the session completes; they run
            // outside the mutex.
            runCatching { pending.callback(null) }
        }
        resources.closeHookCompletion?.complete(Unit)
        if (completion.dismiss) presentation.dismiss(sessionId)
        // Only non-document sessions that the coordinator knew about are released here.
        if (completion.releaseImmediately) {
            mutex.withLock {
                val current = coordinator.sessions[sessionId]
                // The lock was dropped while cleanup ran, so the phase is checked again. The
                // session is released only if it is still Completed.
                if (current?.phase == WebSessionPhase.Completed) {
                    coordinator.releaseCompletedSession(sessionId)
                    publishSessions()
                }
            }
        }
    }
}
