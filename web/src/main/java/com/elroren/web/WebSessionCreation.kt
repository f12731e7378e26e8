/*
 * A closed result of creating a session: either the created session's id or a rejection with its
 * error.
 */
package com.elroren.web

import com.elroren.web.contract.WebError
import com.elroren.web.host.WebSessionId

internal sealed interface WebSessionCreation {
  data class Created(
    val sessionId: WebSessionId,
  ) : WebSessionCreation

  data class Rejected(
    val error: WebError,
  ) : WebSessionCreation
}
