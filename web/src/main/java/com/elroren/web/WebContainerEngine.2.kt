package com.elroren.web

import com.elroren.web.bridge.AnnieXBridgeAction
import com.elroren.web.bridge.AnnieXBridgeError
import com.elroren.web.bridge.AnnieXBridgeHandlerContext
import com.elroren.web.contract.WebError
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.WebPlanValidation
import com.elroren.web.plan.WebPlanValidator
import com.elroren.web.plan.WebSessionContextProvider
import com.elroren.web.presentation.WebContainerPresentationController
import com.elroren.web.session.WebContainerCoordinator
import com.elroren.web.session.WebSessionPhase
import com.elroren.web.telemetry.WebTelemetrySignal
import com.elroren.web.time.WebClock
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WebContainerEngine internal constructor(
  private val scope: CoroutineScope,
  private val coordinator: WebContainerCoordinator,
  private val sessionContextProvider: WebSessionContextProvider,
  private val presentation: WebContainerPresentationController,
  private val planValidator: WebPlanValidator,
  private val clock: WebClock,
  private val maxActiveSessions: Int,
  private val maxActiveWebViews: Int,
) {
  private val mutex = Mutex()
  private val sessionResources = WebSessionResourceRegistry()
  private val lifecycleBySession: MutableMap<WebSessionId, WebLifecycleTrace> = LinkedHashMap()
  private var nextOwnerGeneration = 0L
  private var disposed = false

  private suspend fun applyBridgeAction(
    context: AnnieXBridgeHandlerContext,
    action: AnnieXBridgeAction,
  ) {
    val effect = mutex.withLock {
      val currentContext = sessionContextProvider.current()
      // A reply is allowed only while the account generation still matches and the coordinator
      // accepts this session, document and owner. Otherwise the action is dropped without an
      // effect.
      if (
        currentContext.accountGeneration != context.accountGeneration ||
        !coordinator.canReply(
          sessionId = context.sessionId,
          documentId = context.documentId,
          accountGeneration = context.accountGeneration,
          ownerGeneration = context.ownerGeneration,
        )
      ) {
        return@withLock null
      }
      coordinator.onBridgeAction(
        sessionId = context.sessionId,
        documentId = context.documentId,
        action = action,
      ).also { publishSessions() }
    } ?: return
    // The effect runs after the mutex is released.
    processEffect(effect)
  }

  private suspend fun commitBridgeChildSession(
    context: AnnieXBridgeHandlerContext,
    action: AnnieXBridgeAction.OpenChildSession,
  ): BridgeChildCommit {
    val plan = action.plan
    val validation = planValidator.validate(plan)
    if (validation is WebPlanValidation.Rejected) {
      recordLifecycle(
        sessionId = context.sessionId,
        signal = WebTelemetrySignal.SecurityBlocked,
        resultCode = validation.code,
      )
      return BridgeChildCommit.Failed(ChildPlanDeniedError)
    }
    // Bridge-opened children are limited to FullScreen, even when the validator accepts the plan.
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
    if (stale) return BridgeChildCommit.Stale

    // Cancellation is rethrown so the caller's coroutine still stops. Any other failure, including
    // the disposed check in createSession, becomes an unavailable error.
    val creation = try {
      createSession(plan, context.accountGeneration, context.sessionId)
    } catch (exception: CancellationException) {
      throw exception
    } catch (_: Exception) {
      return BridgeChildCommit.Failed(ChildSessionUnavailableError)
    }
    if (creation is WebSessionCreation.Rejected) {
      return BridgeChildCommit.Failed(ChildSessionUnavailableError)
    }

    val sessionId = (creation as WebSessionCreation.Created).sessionId
    val presented = presentation.tryPresent(sessionId, plan.presentationChrome())
    if (!presented) {
      // The child already exists in the coordinator and counts toward the caps while not
      // Completed, so a failed presentation must discard it rather than just return.
      discardUnpresentedChildSession(sessionId, "bridge_child_presentation_failed")
      return BridgeChildCommit.Failed(ChildSessionUnavailableError)
    }
    // The result is awaited in the engine scope, so the commit returns without waiting for the
    // child to finish.
    scope.launch { awaitResult(sessionId) }
    return BridgeChildCommit.Committed
  }

  /**
   * requestedAt and resolvedAt default to 0 when the caller has no timing, as on the bridge path.
   */
  private suspend fun createSession(
    plan: WebExecutionPlan,
    accountGeneration: Long,
    parentId: WebSessionId?,
    requestedAt: Long = 0,
    resolvedAt: Long = 0,
  ): WebSessionCreation {
    // The time is read before waiting for the mutex, so createdAt does not include lock wait.
    val createdAt = clock.nowMillis()
    val creation = mutex.withLock {
      check(!disposed) { "WebContainerEngine is disposed" }
      // Every session not yet Completed takes a slot, whatever its plan. For example, with
      // maxActiveSessions = 4 and four such sessions, the next request is rejected.
      val activeSessions = coordinator.sessions.values.count {
        it.phase != WebSessionPhase.Completed
      }
      if (activeSessions >= maxActiveSessions) {
        return@withLock WebSessionCreation.Rejected(WebError.CapacityExceeded(maxActiveSessions))
      }
      if (plan is WebExecutionPlan.TrustedDocument) {
        // The WebView cap applies only to TrustedDocument plans and counts only unfinished
        // TrustedDocument sessions. Such a plan must pass both caps.
        val activeWebViews = coordinator.sessions.values.count {
          it.phase != WebSessionPhase.Completed && it.plan is WebExecutionPlan.TrustedDocument
        }
        if (activeWebViews >= maxActiveWebViews) {
          return@withLock WebSessionCreation.Rejected(
            WebError.WebViewCapacityExceeded(maxActiveWebViews),
          )
        }
      }
      // Pre-increment makes the first owner generation 1. Each session gets a new, strictly larger
      // value, and 0 is never issued.
      val ownerGeneration = ++nextOwnerGeneration
      val sessionId = coordinator.createSession(
        plan = plan,
        parentSessionId = parentId,
        accountGeneration = accountGeneration,
        ownerGeneration = ownerGeneration,
      )
      sessionResources.createResult(sessionId)
      lifecycleBySession[sessionId] = WebLifecycleTrace(
        requestedAt = requestedAt,
        createdAt = createdAt,
      )
      publishSessions()
      WebSessionCreation.Created(sessionId)
    }
    // Telemetry is recorded after the lock is released, using the outcome computed under it.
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

  private companion object {
    val ChildPlanDeniedError = AnnieXBridgeError("denied", "Child Mini App is not authorized.")
    val ChildSessionUnavailableError =
      AnnieXBridgeError("unavailable", "Child Mini App is temporarily unavailable.")
  }
}
