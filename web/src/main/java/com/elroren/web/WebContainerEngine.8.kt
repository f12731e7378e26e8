package com.elroren.web

import com.elroren.web.contract.EmbeddedWebSessionStartResult
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebResult
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.WebPlanResolution
import com.elroren.web.plan.WebSessionContext
import com.elroren.web.policy.WebProtocolProfile
import com.elroren.web.presentation.WebContainerPresentationController
import com.elroren.web.session.WebContainerCoordinator
import com.elroren.web.session.WebCoordinatorEffect
import com.elroren.web.session.WebSessionFinishReason
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// The embedded start path and the attach, await and close operations on web sessions.
// Members used here and declared in other parts of the class:
//   private suspend fun abortSessionStart(sessionId: WebSessionId, result: WebResult)
//   private suspend fun processEffect(effect: WebCoordinatorEffect)
//   fun publishSessions()
//   suspend fun createValidatedSession(resolution: WebPlanResolution, rejectedEntry: String, requestedAt: Long, sessionContext: WebSessionContext, presentation: WebExecutionPlan.TrustedDocument.Presentation): WebValidatedSessionCreation
internal class WebContainerEngine(
  private val coordinator: WebContainerCoordinator,
  private val presentation: WebContainerPresentationController,
) {
  private val mutex = Mutex()
  /**
   * SupervisorJob keeps one failing child from cancelling its siblings.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
  private val sessionResources = WebSessionResourceRegistry()
  private var disposed = false

  suspend fun attach(sessionId: WebSessionId) {
    val effect = mutex.withLock {
      coordinator.attach(sessionId).also {
        publishSessions()
      }
    }
    // The effect is processed after the lock is released, so it never runs while the mutex is
    // held.
    processEffect(effect)
  }

  suspend fun awaitResult(sessionId: WebSessionId): WebResult {
    val deferred = mutex.withLock {
      // The `return` exits awaitResult itself, so a disposed engine yields Cancelled for unknown
      // sessions, while a live engine falls through to the unknown-session error.
      sessionResources.result(sessionId) ?: if (disposed) return WebResult.Cancelled else null
    } ?: error("Unknown web session: ${sessionId.value}")

    // Await outside the lock, because Mutex is not reentrant and holding it here would block close
    // and any other locked step until this session finished.
    val result = deferred.await()
    mutex.withLock {
      sessionResources.removeResult(sessionId, deferred)
    }
    return result
  }

  suspend fun close(
    sessionId: WebSessionId,
    result: WebResult,
    reason: WebSessionFinishReason,
  ) {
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

  private suspend fun startEmbeddedResolved(
    resolution: WebPlanResolution,
    rejectedEntry: String,
    requestedAt: Long,
    sessionContext: WebSessionContext,
    onProtocolMessage: (String) -> Unit,
  ): EmbeddedWebSessionStartResult {
    val validated = createValidatedSession(
      resolution = resolution,
      rejectedEntry = rejectedEntry,
      requestedAt = requestedAt,
      sessionContext = sessionContext,
      presentation = WebExecutionPlan.TrustedDocument.Presentation.Embedded,
    )
    return when (validated) {
      is WebValidatedSessionCreation.Created -> {
        // Throws ClassCastException if the created plan is not a TrustedDocument.
        val trustedPlan = validated.plan as WebExecutionPlan.TrustedDocument
        val sessionId = validated.sessionId
        // Register the handler before attaching so messages arriving during attach have a
        // receiver; sessions without a protocol get none.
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
          // Rethrow so cancellation keeps propagating to the caller.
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

}
