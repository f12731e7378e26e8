/*
 * A closed outcome: either a started session's id or the error that stopped the start.
 */
package com.elroren.web

import com.elroren.web.contract.WebError
import com.elroren.web.host.WebSessionId

internal sealed interface WebPresentedSessionStart {
  data class Started(
    val sessionId: WebSessionId,
  ) : WebPresentedSessionStart

  data class Failed(
    val error: WebError,
  ) : WebPresentedSessionStart
}
