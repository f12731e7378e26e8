/*
 * Commands telling the UI host to show or remove a session's page; every variant names its target
 * session.
 */
package com.elroren.web.presentation

import com.elroren.web.host.WebSessionId

sealed interface WebPresentationRequest {
  val sessionId: WebSessionId

  data class Present(
    override val sessionId: WebSessionId,
    val chrome: WebPresentationChrome,
  ) : WebPresentationRequest

  data class Dismiss(override val sessionId: WebSessionId) : WebPresentationRequest
}
