/*
 * Outcome of starting an embedded session: either the started session's id or the WebError
 * describing the failure.
 */
package com.elroren.web.contract

import com.elroren.web.host.WebSessionId

sealed interface EmbeddedWebSessionStartResult {
    data class Started(val sessionId: WebSessionId) : EmbeddedWebSessionStartResult

    data class Failed(val error: WebError) : EmbeddedWebSessionStartResult
}
