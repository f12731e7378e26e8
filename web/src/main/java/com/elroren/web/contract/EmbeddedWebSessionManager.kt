/*
 * Starts embedded web sessions from a page config and closes them by the id that a successful
 * start returns.
 */
package com.elroren.web.contract

import com.elroren.web.host.WebSessionId

interface EmbeddedWebSessionManager {
    suspend fun startSession(
        config: EmbeddedWebPageConfig,
        onProtocolMessage: (String) -> Unit = {},
    ): EmbeddedWebSessionStartResult

    fun closeSession(sessionId: WebSessionId)
}
