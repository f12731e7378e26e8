/*
 * Closes one embedded session: runs the optional close hook, closes the session even when
 * cancelled, waits for its result, then under the engine mutex releases it if Completed and
 * republishes the session list.
 */
package com.elroren.web

import com.elroren.web.host.WebSessionId
import com.elroren.web.session.WebSessionPhase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class WebContainerEngineCloseEmbedded(
    private val closeHook: EmbeddedWebCloseHook?,
    private val engine: WebContainerEngine,
    private val sessionId: WebSessionId,
) {

    suspend operator fun invoke() {
        // Hook failures are ignored; cancellation still closes the session before propagating.
        runCatching {
            closeHook?.let { engine.executeCloseHook(sessionId, it) }
        }.onFailure { throwable ->
            if (throwable is CancellationException) {
                withContext(NonCancellable) { engine.close(sessionId) }
                throw throwable
            }
        }
        // NonCancellable lets the close finish even if this coroutine is already cancelled; a
        // failed hook still reaches this line.
        withContext(NonCancellable) { engine.close(sessionId) }
        // Failures while awaiting the result are ignored so the release and publish below still
        // run.
        runCatching { engine.awaitResult(sessionId) }
        engine.mutex.withLock {
            engine.coordinator.sessions[sessionId]
                ?.takeIf { it.phase == WebSessionPhase.Completed }
                ?.let { engine.coordinator.releaseCompletedSession(sessionId) }
            engine.publishSessions()
        }
    }

}
