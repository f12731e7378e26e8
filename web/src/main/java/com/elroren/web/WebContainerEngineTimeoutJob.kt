/*
 * Waits the engine's JavaScript timeout, then removes the pending result for id under the mutex;
 * if it matches the session's account and owner generations, records a timeout signal and calls
 * its callback with null, ignoring callback failures.
 */
package com.elroren.web

import com.elroren.web.session.WebContainerSession
import com.elroren.web.telemetry.WebTelemetrySignal
import kotlinx.coroutines.sync.withLock

internal class WebContainerEngineTimeoutJob(
    private val engine: WebContainerEngine,
    private val id: String,
    private val session: WebContainerSession,
) {

    suspend operator fun invoke() {
        engine.clock.delay(engine.javaScriptTimeoutMillis)
        // Only a pending result from the same account and owner generation times out.
        engine.mutex.withLock {
            // If the entry is already gone, removal yields null and the job ends without effect.
            engine.sessionResources.removeJavaScriptResult(id)
        }?.takeIf {
            it.accountGeneration == session.accountGeneration &&
                it.ownerGeneration == session.ownerGeneration
        }?.also { result ->
            engine.recordLifecycle(
                sessionId = result.sessionId,
                signal = WebTelemetrySignal.Timeout,
                resultCode = "javascript_timeout",
            )
        }?.callback?.let { callback ->
            runCatching { callback(null) }
        }
    }

}
