package com.elroren.web

import com.elroren.web.contract.ExternalWebPageConfig
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.WebAuthorizationConfig
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebResult
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.WebPageConfigResolver
import com.elroren.web.plan.WebPlanResolution
import com.elroren.web.plan.WebSessionContext
import com.elroren.web.plan.WebSessionContextProvider
import com.elroren.web.presentation.WebContainerPresentationController
import com.elroren.web.session.WebSessionFinishReason
import com.elroren.web.time.WebClock
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class WebContainerEngine(
  private val scope: CoroutineScope,
  private val sessionContextProvider: WebSessionContextProvider,
  private val presentation: WebContainerPresentationController,
  private val clock: WebClock,
  private val configResolver: WebPageConfigResolver,
) {
  fun present(config: PresentedWebPageConfig, onFailure: (WebError) -> Unit) {
    scope.launch {
      when (val start = startPresentedOwned(config)) {
        is WebPresentedSessionStart.Started -> scope.launch(start = CoroutineStart.UNDISPATCHED) {
          try {
            awaitResult(start.sessionId)
          } catch (exception: CancellationException) {
            // A cancelled wait closes the session as CallerCancelled; the cancellation is not
            // rethrown here, and onFailure is not called.
            close(
              sessionId = start.sessionId,
              result = WebResult.Cancelled,
              reason = WebSessionFinishReason.CallerCancelled,
            )
          }
        }
        is WebPresentedSessionStart.Failed -> onFailure(start.error)
      }
    }
  }

  fun authorize(config: WebAuthorizationConfig, onResult: (WebResult) -> Unit) {
    scope.launch {
      // If this coroutine is cancelled, awaitPresentedResult rethrows and onResult is never
      // called.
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
    // The request time is read before the context is fetched and the config is resolved.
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
    val nowMillis = clock.nowMillis()
    val sessionContext = sessionContextProvider.current()
    return openResolved(
      resolution = configResolver.resolve(config),
      rejectedEntry = config.entryId,
      requestedAt = nowMillis,
      sessionContext = sessionContext,
    )
  }

  private suspend fun openOwned(config: WebAuthorizationConfig): WebResult {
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
    rejectedEntry: String,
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

  private suspend fun startPresentedResolved(
    resolution: WebPlanResolution,
    rejectedEntry: String,
    requestedAt: Long,
    sessionContext: WebSessionContext,
  ): WebPresentedSessionStart {
    val creation = createValidatedSession(
      resolution = resolution,
      rejectedEntry = rejectedEntry,
      requestedAt = requestedAt,
      sessionContext = sessionContext,
      requiredPresentation = WebExecutionPlan.TrustedDocument.Presentation.FullScreen,
    )
    // A rejected creation has no session to tear down, so its error is returned as is.
    if (creation is WebValidatedSessionCreation.Rejected) {
      return WebPresentedSessionStart.Failed(creation.error)
    }
    // Any creation that is not Rejected is cast to Created; another kind would throw
    // ClassCastException.
    val created = creation as WebValidatedSessionCreation.Created

    val plan = created.plan
    val sessionId = created.sessionId
    try {
      // Only full-screen trusted documents go through the presentation controller; every other
      // plan is attached.
      if (
        plan is WebExecutionPlan.TrustedDocument &&
        plan.presentation == WebExecutionPlan.TrustedDocument.Presentation.FullScreen
      ) {
        presentation.present(sessionId, presentationChrome(plan))
      } else {
        attach(sessionId)
      }
    } catch (exception: CancellationException) {
      // The session must still be torn down even though the caller was cancelled.
      withContext(NonCancellable) {
        abortSessionStart(sessionId, WebResult.Cancelled)
      }
      // Rethrown after teardown so the caller still sees the cancellation.
      throw exception
    } catch (exception: Exception) {
      val error = WebError.HostFailed(reasonCode = "presentation_failed")
      abortSessionStart(sessionId, WebResult.Failed(error))
      return WebPresentedSessionStart.Failed(error)
    }
    return WebPresentedSessionStart.Started(sessionId)
  }

  private suspend fun awaitPresentedResult(sessionId: WebSessionId): WebResult =
    try {
      awaitResult(sessionId)
    } catch (exception: CancellationException) {
      close(
        sessionId = sessionId,
        result = WebResult.Cancelled,
        reason = WebSessionFinishReason.CallerCancelled,
      )
      // Rethrown after closing, so cancellation reaches the caller and no result is returned.
      throw exception
    }
}
