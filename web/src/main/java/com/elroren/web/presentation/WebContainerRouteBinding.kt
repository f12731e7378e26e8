/*
 * Implements WebNavigator by passing each navigator call straight to WebContainerService, and adds
 * per-session commands for the route host: attach, dismiss, back, forward, close and color scheme.
 * It also exposes the service's presentation requests and live session map. Content draws one
 * session through the renderSession lambda given to the constructor. The service owns all session
 * state, so the binding keeps none of its own.
 */
package com.elroren.web.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier

import com.elroren.web.WebContainerService
import com.elroren.web.contract.ExternalWebPageConfig
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.WebAuthorizationConfig
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebNavigator
import com.elroren.web.contract.WebResult
import com.elroren.web.host.WebColorScheme
import com.elroren.web.host.WebSessionId
import com.elroren.web.session.WebContainerSession

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class WebContainerRouteBinding(
  private val service: WebContainerService,
  private val onPresentationFailure: (WebError) -> Unit,
  private val renderSession: @Composable (
    sessionId: WebSessionId,
    modifier: Modifier,
    motion: WebContainerPageMotion,
  ) -> Unit,
) : WebNavigator {
  /**
   * Read once when the binding is built, so it keeps the flow the service returned at that moment;
   * sessions below instead reads the service on every access.
   */
  val requests: Flow<WebPresentationRequest> = service.presentationRequests
  val sessions: StateFlow<Map<WebSessionId, WebContainerSession>>
    get() = service.sessions

  override suspend fun open(config: PresentedWebPageConfig): WebResult = service.open(config)

  override suspend fun openExternal(config: ExternalWebPageConfig): WebResult =
    service.openExternal(config)

  override suspend fun startAuthorization(config: WebAuthorizationConfig): WebResult =
    service.startAuthorization(config)

  override fun present(config: PresentedWebPageConfig, onFailure: ((WebError) -> Unit)?) {
    // A callback from the caller takes priority; passing null sends failures to the
    // onPresentationFailure given to the constructor.
    service.present(config, onFailure ?: onPresentationFailure)
  }

  override fun authorize(config: WebAuthorizationConfig, onResult: (WebResult) -> Unit) {
    service.authorize(config, onResult)
  }

  suspend fun onRouteAttached(sessionId: WebSessionId) {
    service.onRouteAttached(sessionId)
  }

  fun onRouteDismissed(sessionId: WebSessionId) {
    service.onRouteDismissed(sessionId)
  }

  suspend fun goBack(sessionId: WebSessionId) {
    service.goBack(sessionId)
  }

  suspend fun goForward(sessionId: WebSessionId) {
    service.goForward(sessionId)
  }

  suspend fun close(sessionId: WebSessionId) {
    service.close(sessionId)
  }

  suspend fun setColorScheme(colorScheme: WebColorScheme) {
    service.setColorScheme(colorScheme)
  }

  @Composable
  fun Content(
    sessionId: WebSessionId,
    modifier: Modifier = Modifier,
    motion: WebContainerPageMotion = WebContainerPageMotion(),
  ) {
    // Keying on the id value makes Compose drop remembered state when sessionId changes, so one
    // page's state is never reused for another session.
    key(sessionId.value) {
      renderSession(sessionId, modifier, motion)
    }
  }
}

/**
 * The default is null, so code reading this must handle the case where no navigator was provided
 * higher in the composition.
 */
val LocalWebNavigator = compositionLocalOf<WebNavigator?> { null }
