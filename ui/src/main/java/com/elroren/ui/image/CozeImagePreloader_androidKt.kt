/*
 * Builds a Compose-remembered backend that warms Fresco's disk cache for image requests. preload
 * resolves the request's URLs through the cache scope and passes the candidates to
 * loadFirstSuccessfulImageCandidate, with prefetchFrescoImage as the action for each source. Each
 * attempt builds a Fresco ImageRequest with the source and policy applied, starts a disk-cache
 * prefetch, and suspends in awaitCompletion until the data source finishes or fails. Cancelling
 * the waiting coroutine closes the data source.
 */
package com.elroren.ui.image

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.ui.components.avatar.applyCozeImageRequestPolicy
import com.elroren.ui.components.avatar.applyCozeImageSources
import com.elroren.ui.components.avatar.loadFirstSuccessfulImageCandidate
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequestBuilder
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

@Composable
public fun rememberCozePlatformImagePreloadBackend(cacheScope: CozeImageCacheScope): CozeImagePreloadBackend =
    remember(cacheScope) {
        object : CozeImagePreloadBackend {
            override suspend fun preload(request: CozeImageRequest) {
                // Prefetch candidates in order until one of them reaches the disk cache.
                loadFirstSuccessfulImageCandidate(cacheScope.resolve(request.resolvedUrls)) { source ->
                    prefetchFrescoImage(source, request.policy)
                }
            }
        }
    }

private suspend fun prefetchFrescoImage(
    source: CozeImageSource,
    policy: CozeImageRequestPolicy
) {
    val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(source.networkUrl))
        .applyCozeImageSources(listOf(source))
        .applyCozeImageRequestPolicy(policy)
        .build()
    // prefetchToDiskCache yields a DataSource of Void, so only the encoded bytes are stored and no
    // bitmap comes back.
    val dataSource = ImagePipelineFactory.getInstance().imagePipeline.prefetchToDiskCache(
        imageRequest,
        CozeImagePreloader::class,
        policy.priority.toFrescoPriority()
    )
    awaitCompletion(dataSource)
}

private suspend fun awaitCompletion(dataSource: DataSource<Void?>) {
    // The cancellable suspension lets a cancelled caller close the Fresco data source instead of
    // leaving the prefetch running.
    suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            dataSource.close()
        }
        // CallerThreadExecutor runs the callbacks on whatever thread delivers the result, with no
        // extra thread hop before resuming.
        dataSource.subscribe(
            object : BaseDataSubscriber<Void?>() {
                override fun onNewResultImpl(source: DataSource<Void?>) {
                    // Intermediate results leave the coroutine suspended. The isActive check keeps
                    // a late callback from resuming a continuation that is already resumed or
                    // cancelled, since a second resume throws.
                    if (source.isFinished && continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }

                override fun onFailureImpl(source: DataSource<Void?>) {
                    if (continuation.isActive) {
                        continuation.resumeWithException(
                            source.failureCause ?: IllegalStateException("Image preload failed")
                        )
                    }
                }
            },
            CallerThreadExecutor.getInstance()
        )
    }
}

/**
 * Normal maps to MEDIUM. The exhaustive when stops compiling if a new priority constant is added.
 */
private fun CozeImagePriority.toFrescoPriority(): Priority = when (this) {
    CozeImagePriority.Low -> Priority.LOW
    CozeImagePriority.Normal -> Priority.MEDIUM
    CozeImagePriority.High -> Priority.HIGH
}

// Every request control is honoured on this platform.
public fun CozeImageRequestPolicy.unsupportedPainterControls(): Set<CozeImageRequestControl> = emptySet()
