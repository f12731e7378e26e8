/*
 * Runs image preloads as coroutines under an owner scope, reporting each one's start, outcome and
 * policy warnings to a per-call observer and shared telemetry. Both entry points use one routine;
 * they differ only in whether a backend failure fails the returned job. close stops every pending
 * preload without cancelling the owner.
 */
package com.elroren.ui.image

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.async

class CozeImagePreloader internal constructor(
    ownerScope: CoroutineScope,
    private val backend: CozeImagePreloadBackend,
    private val telemetryObserver: CozeImageTelemetryObserver = CozeImageTelemetryObserver.None
) {
    /**
     * Without a Job in the owner scope, construction fails here, since the supervisor below needs
     * a parent.
     */
    private val parentJob: Job = requireNotNull(ownerScope.coroutineContext[Job]) {
        "Image preload owner scope must contain a Job."
    }
    /**
     * Supervisor child: cancelling the owner cancels all preloads, but one failed preload does not
     * cancel its siblings.
     */
    private val ownerJob: CompletableJob = SupervisorJob(parentJob)
    private val scope = CoroutineScope(ownerScope.coroutineContext + ownerJob)

    fun preload(
        request: CozeImageRequest,
        observer: CozeImageLoadObserver = CozeImageLoadObserver.None
    ): CozeImagePreloadHandle = preloadOwned(
        request = request,
        observer = observer,
        propagateFailure = true
    )

    fun preloadBestEffort(
        request: CozeImageRequest,
        observer: CozeImageLoadObserver = CozeImageLoadObserver.None
    ): CozeImagePreloadHandle = preloadOwned(
        request = request,
        observer = observer,
        propagateFailure = false
    )

    private fun preloadOwned(
        request: CozeImageRequest,
        observer: CozeImageLoadObserver,
        propagateFailure: Boolean
    ): CozeImagePreloadHandle {
        // Checked synchronously, so a request with caching off throws IllegalArgumentException to
        // the caller and no job is started.
        require(request.policy.cachePolicy == CozeImageCachePolicy.Enabled) {
            "Preloading requires image caching to be enabled."
        }
        val dispatcher = CozeImageLoadEventDispatcher(observer, telemetryObserver)
        val job = scope.async {
            dispatcher.onPolicyUnsupported(request.policy.unsupportedPainterControls())
            dispatcher.onStart()
            try {
                backend.preload(request)
                dispatcher.onSuccess()
            } catch (exception: CancellationException) {
                dispatcher.onCancelled()
                // Rethrown so the job ends cancelled rather than completing normally.
                throw exception
            } catch (throwable: Throwable) {
                dispatcher.onFailure(throwable)
                // In best-effort mode the error is only reported and the job completes normally.
                if (propagateFailure) throw throwable
            }
        }
        return JobCozeImagePreloadHandle(job)
    }

    fun close() {
        scope.cancel()
    }
}
