/*
 * Builds Compose painters for avatar images on Android. SVG requests go through Coil's async
 * painter. Other images go through the platform painter, with Fresco request settings. On the
 * native path, a callback adapter is remembered per source list and options, and its current
 * candidate picks the source by cache key. Whenever the source, options, policy or candidate
 * generation changes, the options are rebuilt with a fresh load listener that forwards events to
 * the adapter together with that generation. Request policy is turned into Fresco builder calls:
 * cache disabling, a disk-cache-only request level and resize options.
 */
package com.elroren.ui.components.avatar

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.painter.Painter
import coil3.ImageLoader
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import com.bytedance.kmp.image.options.AndroidFrescoImageConfigurator
import com.bytedance.kmp.image.options.ImageLoadListener
import com.bytedance.kmp.image.options.ImageOptions
import com.bytedance.kmp.image.options.UrlSource
import com.bytedance.kmp.image.painter.rememberPlatformPainter
import com.elroren.ui.image.CozeImageDecodePolicy
import com.elroren.ui.image.CozeImageRequestPolicy
import com.elroren.ui.image.CozeImageSource
import com.elroren.ui.image.executionPlan
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * Maps Coil's loading, success and error states onto the callbacks; success reports the decoded
 * image's pixel width and height.
 */
@Composable
internal fun rememberCozeSvgImagePainter(
    request: ImageRequest,
    imageLoader: ImageLoader,
    onLoadStart: () -> Unit,
    onSuccess: (Int, Int) -> Unit,
    onFail: (Throwable) -> Unit,
): Painter? = rememberAsyncImagePainter(
    model = request,
    imageLoader = imageLoader,
    onLoading = { onLoadStart() },
    onSuccess = { state ->
        onSuccess(state.result.image.width, state.result.image.height)
    },
    onError = { state ->
        onFail(state.result.throwable)
    }
)

@Composable
internal fun rememberCozeNativeImagePainterWithDimensions(
    sources: List<CozeImageSource>,
    options: ImageOptions,
    policy: CozeImageRequestPolicy = CozeImageRequestPolicy(),
    onLoadStart: () -> Unit,
    onSuccess: (Int?, Int?) -> Unit,
    onFail: (Throwable) -> Unit,
): Painter? {
    // The remembered listener reads the latest callbacks instead of the ones captured at creation.
    val currentOnLoadStart by rememberUpdatedState(onLoadStart)
    val currentOnSuccess by rememberUpdatedState(onSuccess)
    val currentOnFail by rememberUpdatedState(onFail)
    // Lookup from cache key to source; if two sources share a cache key, associateBy keeps the
    // last one.
    val sourceByCacheKey = remember(sources) { sources.associateBy { it.cacheKey } }
    // Recreated only when sources or options change, so its candidate state resets on those
    // changes and survives other recompositions.
    val listenerAdapter = remember(sources, options) {
        CozeImageCandidateCallbackAdapter(
            sources.map { it.cacheKey },
        )
    }
    val currentCandidate = listenerAdapter.currentCandidate
    // Throws if the adapter's current candidate url is not a cache key of any given source.
    val source = checkNotNull(sourceByCacheKey[currentCandidate.url])
    val generation = currentCandidate.generation
    // Keying on generation rebuilds the listener each time the candidate advances, so events from
    // an earlier build still report their older generation to the adapter.
    val optionsWithListeners = remember(source, options, policy, generation) {
        options
            .applyCozeImageSources(listOf(source), policy = policy)
            .imageLoadListener(
                object : ImageLoadListener {
                    override fun onLoadStart() {
                        listenerAdapter.onLoading(currentCandidate.generation, currentOnLoadStart)
                    }

                    override fun onSuccess(successResult: ImageLoadListener.SuccessResult) {
                        listenerAdapter.onSuccess(
                            currentCandidate.generation,
                            successResult.imageWidth,
                            successResult.imageHeight,
                            currentOnSuccess,
                        )
                    }

                    override fun onFail(error: Throwable) {
                        listenerAdapter.onError(currentCandidate.generation, error, currentOnFail)
                    }
                },
            )
    }
    // The image is fetched from networkUrl, while Fresco's disk cache id comes from cacheKey.
    return rememberPlatformPainter(
        source = UrlSource(source.networkUrl),
        options = optionsWithListeners,
    )
}

/**
 * Applies only the policy, leaving the disk cache id untouched.
 */
internal fun ImageOptions.applyCozeImageRequestPolicy(
    policy: CozeImageRequestPolicy,
): ImageOptions = configurePlatformImage<AndroidFrescoImageConfigurator> { configurator ->
    configurator.buildRequest { request ->
        request.applyCozeImageRequestPolicy(policy)
    }
}

/**
 * Sources are applied before the policy inside one buildRequest block, so a single Fresco request
 * carries both.
 */
private fun ImageOptions.applyCozeImageSources(
    sources: List<CozeImageSource>,
    policy: CozeImageRequestPolicy,
): ImageOptions = configurePlatformImage<AndroidFrescoImageConfigurator> { configurator ->
    configurator.buildRequest { request ->
        request.applyCozeImageSources(sources).applyCozeImageRequestPolicy(policy)
    }
}

internal fun ImageRequestBuilder.applyCozeImageSources(
    sources: List<CozeImageSource>,
): ImageRequestBuilder {
    require(sources.isNotEmpty()) { "At least one image source is required." }
    // Only the first source's cache key becomes the Fresco cache key; later sources never affect
    // caching here. Fresco 3 takes a per-request key as the disk cache id.
    setDiskCacheId(Uri.parse(sources.first().cacheKey).toString())
    return this
}

internal fun ImageRequestBuilder.applyCozeImageRequestPolicy(
    policy: CozeImageRequestPolicy,
): ImageRequestBuilder {
    val plan = policy.executionPlan()
    // Fresco can only switch a cache off as a whole, so it is disabled unless the plan allows both
    // reads and writes; a read-only or write-only plan must not read stale entries or write.
    if (!(plan.readDiskCache && plan.writeDiskCache)) {
        disableDiskCache()
    }
    if (!(plan.readMemoryCache && plan.writeMemoryCache)) {
        disableMemoryCache()
    }
    if (!plan.allowNetwork) {
        // With network disallowed, Fresco may go no further than the disk cache, so uncached
        // images fail rather than download.
        setLowestPermittedRequestLevel(com.facebook.imagepipeline.request.ImageRequest.RequestLevel.DISK_CACHE)
    }
    // For example, AtMost(200, 100) becomes ResizeOptions(200, 100), letting Fresco decode a
    // downsampled bitmap; Original keeps full-size decoding.
    when (val decodePolicy = plan.decodePolicy) {
        CozeImageDecodePolicy.Original -> Unit
        is CozeImageDecodePolicy.AtMost -> {
            setResizeOptions(
                ResizeOptions(
                    decodePolicy.widthPx,
                    decodePolicy.heightPx,
                ),
            )
        }
    }
    return this
}

internal fun normalizeCozeEmbeddedSvgImage(image: CozeEmbeddedSvgImage): CozeEmbeddedSvgImage? = null
