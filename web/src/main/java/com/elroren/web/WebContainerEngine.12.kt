package com.elroren.web

import com.elroren.web.bridge.AnnieXBridgeError
import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebSessionStartResult
import com.elroren.web.contract.WebResult
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebPageConfigResolver
import com.elroren.web.plan.WebSessionContextProvider
import com.elroren.web.session.WebContainerCoordinator
import com.elroren.web.session.WebCoordinatorEffect
import com.elroren.web.session.WebSessionFinishReason
import com.elroren.web.session.WebSessionPhase
import com.elroren.web.time.WebClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class WebContainerEngine(
  private val scope: CoroutineScope,
  internal val coordinator: WebContainerCoordinator,
  internal val sessionContextProvider: WebSessionContextProvider,
  internal val clock: WebClock,
  internal val mutex: Mutex,
  internal val sessionResources: WebSessionResourceRegistry,
  private val configResolver: WebPageConfigResolver,
) {
  // Closes the session unless it still has an active child, waits for its result,
  // then releases it if it has completed.
  fun onPresentedRouteDismissed(sessionId: WebSessionId) {
    scope.launch {
      val effect =
        mutex.withLock {
          // With an active child, the block yields null and the coroutine returns without closing,
          // waiting or publishing.
          if (coordinator.hasActiveChild(sessionId)) {
            null
          } else {
            val session = coordinator.sessions[sessionId]
            // An already completed session skips requestClose but still goes through the wait and
            // release steps.
            if (session?.phase == WebSessionPhase.Completed) {
              WebCoordinatorEffect()
            } else {
              coordinator
                .requestClose(sessionId, WebResult.Cancelled, WebSessionFinishReason.RouteDismissed)
                .also { publishSessions() }
            }
          }
        } ?: return@launch
      // The effect runs outside the mutex, after the lock is released.
      processEffect(effect)
      val result =
        mutex.withLock {
          sessionResources.result(sessionId)
        }
      // runCatching lets a failed or cancelled result still reach the release step below.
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

  suspend fun startSession(
    config: EmbeddedWebPageConfig,
    onProtocolMessage: (String) -> Unit = {},
  ): EmbeddedWebSessionStartResult =
    startEmbeddedResolved(
      nowMillis = clock.nowMillis(),
      context = sessionContextProvider.current(),
      plan = configResolver.resolve(config),
      entryId = config.page.entryId,
      onProtocolMessage = onProtocolMessage,
    )

  /**
   * Returns at once; the close runs later in the scope, so callers cannot rely on it having
   * finished.
   */
  fun closeEmbedded(
    sessionId: WebSessionId,
    closeHook: EmbeddedWebCloseHook? = null,
  ) {
    scope.launch {
      closeEmbeddedSession(closeHook, sessionId)
    }
  }

  private companion object {
    val PluginAppMessagePhases =
      setOf(
        WebSessionPhase.Ready,
        WebSessionPhase.Visible,
        WebSessionPhase.Waiting,
        WebSessionPhase.Hidden,
      )
    val ChildSessionUnavailableError =
      AnnieXBridgeError(code = -15, message = "child session unavailable", status = "child_session")
    val ChildPlanDeniedError =
      AnnieXBridgeError(code = -16, message = "child plan denied", status = "child_plan")
  }
}
