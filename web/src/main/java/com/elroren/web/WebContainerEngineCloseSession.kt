/*
 * Suspend callable that closes a single session by id through the engine.
 */
package com.elroren.web

import com.elroren.web.host.WebSessionId

internal class WebContainerEngineCloseSession(
    private val engine: WebContainerEngine,
    private val sessionId: WebSessionId,
) {

    suspend operator fun invoke() {
        engine.close(sessionId)
    }

}
