/*
 * Renders a remote image in a Box that shows the caller's content as a placeholder until the image
 * counts as loaded. The string and list overloads clean up the URLs and decode size, then call the
 * request overload. That overload resolves cache sources and picks either a platform painter or
 * KImage. It also builds remembered ImageOptions whose listener updates an event dispatcher, a
 * quiet-success guard and local loaded and failed state. A process-wide registry of cache keys
 * that loaded successfully lets a later mount start as loaded, and failures remove keys from it.
 * If no callback arrives, a timed effect can still mark a mounted image as loaded.
 */
package com.elroren.ui.components.avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import com.bytedance.kmp.image.KImage
import com.bytedance.kmp.image.options.ImageLoadListener
import com.bytedance.kmp.image.options.ImageOptions
import com.bytedance.kmp.image.options.ImageScaleType
import com.bytedance.kmp.image.options.Priority
import com.bytedance.kmp.image.options.UrlSource
import com.elroren.ui.image.CozeImageDecodePolicy
import com.elroren.ui.image.CozeImageLoadEventDispatcher
import com.elroren.ui.image.CozeImageLoadObserver
import com.elroren.ui.image.CozeImagePriority
import com.elroren.ui.image.CozeImageRequest
import com.elroren.ui.image.CozeImageRequestPolicy
import com.elroren.ui.image.CozeImageSource
import com.elroren.ui.image.LocalCozeImageCacheScope
import com.elroren.ui.image.LocalCozeImageTelemetryObserver
import com.elroren.ui.image.toCozeImageResolvedUrls
import com.elroren.ui.image.unsupportedPainterControls
import com.elroren.ui.image.usesOnlyPortablePainterOptions
import kotlinx.coroutines.delay

private const val MaxSuccessfulImageUrls = 500

/**
 * Lives at file level, so every CozeImage in the process shares the same registry, created with
 * room for 500 entries.
 */
private val successfulImageUrls = CozeSuccessfulImageRegistry(maxEntries = MaxSuccessfulImageUrls)

/**
 * Loads request.resolvedUrls through the current LocalCozeImageCacheScope and draws the result
 * filling the Box. The content is composed first and only while loaded is false, so the image is
 * drawn above it.
 */
@Composable
fun CozeImage(
    request: CozeImageRequest,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Fit,
    observer: CozeImageLoadObserver = CozeImageLoadObserver.None,
    colorFilter: ColorFilter? = null,
    assumeQuietSuccessAfterMount: Boolean = true,
    content: @Composable BoxScope.() -> Unit = {},
) {
    val urls = request.resolvedUrls
    val cacheScope = LocalCozeImageCacheScope.current
    // Sources are resolved again only when the URL list or cache scope changes. Their cache keys,
    // not the raw URLs, key the loaded state, the guard and the success registry.
    val imageSources = remember(urls, cacheScope) { cacheScope.resolve(urls) }
    val urlKeys = remember(imageSources) { imageSources.map { it.cacheKey } }
    val policy = request.policy
    // rememberUpdatedState lets the long-lived dispatcher forward events to the latest observer
    // and telemetry observer without being rebuilt when only the observers change.
    val currentObserver by rememberUpdatedState(observer)
    val currentTelemetryObserver by rememberUpdatedState(LocalCozeImageTelemetryObserver.current)
    // A new dispatcher is built for each URL list, policy or cache scope, and replacing it runs
    // the disposal below for the old one.
    val eventDispatcher = remember(urls, policy, cacheScope) {
        CozeImageLoadEventDispatcher(
            observer = { event -> currentObserver.onEvent(event) },
            telemetryObserver = { event -> currentTelemetryObserver.onEvent(event) },
        )
    }
    // Calls cancelIfStarted on the old dispatcher when it is replaced or when this composable
    // leaves composition.
    DisposableEffect(eventDispatcher) {
        onDispose { eventDispatcher.cancelIfStarted() }
    }
    val unsupportedControls = policy.unsupportedPainterControls()
    // Reports the policy controls the painter cannot honour, once per dispatcher and again
    // whenever that set changes.
    LaunchedEffect(eventDispatcher, unsupportedControls) {
        eventDispatcher.onPolicyUnsupported(unsupportedControls)
    }
    // Starts as loaded when the registry already holds these keys, so a remount skips the
    // placeholder.
    var loaded by remember(urlKeys) { mutableStateOf(hasSuccessfulImage(urlKeys)) }
    var loadFailed by remember(urlKeys) { mutableStateOf(false) }
    val quietSuccessGuard = remember(urlKeys) { CozeImageQuietSuccessGuard() }
    // Treat an image that stayed mounted without failing as loaded after a short delay.
    LaunchedEffect(urlKeys, assumeQuietSuccessAfterMount) {
        // Skipped when disabled, when there are no keys or when the keys are already known good.
        // The effect restarts, cancelling a pending delay, whenever the keys or the flag change.
        if (assumeQuietSuccessAfterMount && urlKeys.isNotEmpty() && !hasSuccessfulImage(urlKeys)) {
            delay(300)
            // After 300 ms the image counts as loaded only if no failure was recorded and the
            // guard, fed by the load callbacks, allows it. In that case the keys are also stored
            // in the registry.
            if (shouldTreatMountedImageAsQuietSuccess(
                    loadFailed = loadFailed,
                    guard = quietSuccessGuard,
                )
            ) {
                rememberSuccessfulImage(urlKeys)
                loaded = true
            }
        }
    }
    // Gives null for FillWidth and FillHeight, which sends rendering to the platform painter
    // below.
    val kImageScaleType = scale.toKImageScaleType()
    val usesCozePlatformImagePainter = shouldUseCozePlatformImagePainter(
        kImageScaleType = kImageScaleType,
        requestPolicy = policy,
        sources = imageSources,
        hasColorFilter = colorFilter != null,
    )
    // The options and their listener are rebuilt only for these keys. The listener captures this
    // composition's guard, dispatcher, keys and state holders.
    val options = remember(urls, policy, scale, cacheScope) {
        val imageOptions = ImageOptions.newInstance()
        if (kImageScaleType != null) {
            imageOptions.scaleType(kImageScaleType)
        }
        imageOptions
            .priority(policy.priority.toKImagePriority())
            .applyCozeImageRequestPolicy(policy)
            .imageLoadListener(
                object : ImageLoadListener {
                    override fun onLoadStart() {
                        quietSuccessGuard.onLoadStart()
                        eventDispatcher.onStart()
                        // A restart clears the failure flag but keeps loaded when the keys are
                        // known good, so reloading a cached image does not bring the placeholder
                        // back.
                        loadFailed = false
                        if (!hasSuccessfulImage(urlKeys)) {
                            loaded = false
                        }
                    }

                    override fun onSuccess(result: ImageLoadListener.SuccessResult) {
                        quietSuccessGuard.onSuccess()
                        eventDispatcher.onSuccess(
                            widthPx = result.imageWidth,
                            heightPx = result.imageHeight,
                        )
                        // Recording the keys here lets later mounts of the same keys start as
                        // loaded.
                        rememberSuccessfulImage(urlKeys)
                        loaded = true
                    }

                    override fun onFail(e: Throwable) {
                        quietSuccessGuard.onFailure()
                        eventDispatcher.onFailure(e)
                        println("[CozeImage] load failed")
                        loadFailed = true
                        // Removing the keys makes later mounts of them start unloaded and show the
                        // placeholder.
                        forgetSuccessfulImage(urlKeys)
                        loaded = false
                    }
                },
            )
    }

    Box(
        modifier = modifier,
        contentAlignment = alignment,
    ) {
        if (!loaded) {
            content()
        }
        // With no URLs only the content is drawn.
        if (urls.isNotEmpty()) {
            if (usesCozePlatformImagePainter) {
                // These callbacks repeat the listener's steps, except that success passes no image
                // size to the dispatcher. When the painter is null, no Image is drawn and only the
                // content shows.
                rememberCozePlatformImagePainter(
                    sources = imageSources,
                    options = options,
                    policy = request.policy,
                    onLoadStart = {
                        quietSuccessGuard.onLoadStart()
                        eventDispatcher.onStart()
                        loadFailed = false
                        if (!hasSuccessfulImage(urlKeys)) {
                            loaded = false
                        }
                    },
                    onSuccess = {
                        quietSuccessGuard.onSuccess()
                        eventDispatcher.onSuccess()
                        rememberSuccessfulImage(urlKeys)
                        loaded = true
                    },
                    onFail = { error ->
                        quietSuccessGuard.onFailure()
                        eventDispatcher.onFailure(error)
                        println("[CozeImage] load failed")
                        loadFailed = true
                        forgetSuccessfulImage(urlKeys)
                        loaded = false
                    },
                )?.let { painter ->
                    Image(
                        painter = painter,
                        contentDescription = contentDescription,
                        modifier = Modifier.fillMaxSize(),
                        alignment = alignment,
                        contentScale = scale,
                        colorFilter = colorFilter,
                    )
                }
            } else {
                // KImage receives the cache keys as its URLs. shouldUseCozePlatformImagePainter
                // routes here only when each key equals its network URL and has no namespace.
                KImage(
                    source = UrlSource(urlKeys),
                    contentDescription = contentDescription.orEmpty(),
                    alignment = alignment,
                    options = options,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * If no URL survives resolution, only the content is drawn, and no request, event or quiet-success
 * timer is started.
 */
@Composable
fun CozeImage(
    urls: List<String>,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Fit,
    width: Int? = null,
    height: Int? = null,
    policy: CozeImageRequestPolicy = CozeImageRequestPolicy(),
    observer: CozeImageLoadObserver = CozeImageLoadObserver.None,
    colorFilter: ColorFilter? = null,
    assumeQuietSuccessAfterMount: Boolean = true,
    content: @Composable BoxScope.() -> Unit = {},
) {
    val urls = urls.toCozeImageResolvedUrls()
    if (urls.isEmpty()) {
        Box(
            modifier = modifier,
            contentAlignment = alignment,
        ) {
            content()
        }
        return
    }
    // Width and height become a decode cap only when both are positive.
    val decodePolicy = policy.withDecodeSize(width, height)
    CozeImage(
        request = CozeImageRequest(
            urls = urls,
            policy = decodePolicy,
        ),
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        scale = scale,
        observer = observer,
        colorFilter = colorFilter,
        assumeQuietSuccessAfterMount = assumeQuietSuccessAfterMount,
        content = content,
    )
}

/**
 * Wraps the single URL in a list and defers to the list overload.
 */
@Composable
fun CozeImage(
    url: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Fit,
    width: Int? = null,
    height: Int? = null,
    policy: CozeImageRequestPolicy = CozeImageRequestPolicy(),
    observer: CozeImageLoadObserver = CozeImageLoadObserver.None,
    colorFilter: ColorFilter? = null,
    assumeQuietSuccessAfterMount: Boolean = true,
    content: @Composable BoxScope.() -> Unit = {},
) {
    CozeImage(
        urls = listOf(url),
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        scale = scale,
        width = width,
        height = height,
        policy = policy,
        observer = observer,
        colorFilter = colorFilter,
        assumeQuietSuccessAfterMount = assumeQuietSuccessAfterMount,
        content = content,
    )
}

/**
 * True when no failure was recorded and the guard, which the load callbacks update, allows
 * remembering a success.
 */
internal fun shouldTreatMountedImageAsQuietSuccess(
    loadFailed: Boolean,
    guard: CozeImageQuietSuccessGuard,
): Boolean = !loadFailed && guard.canRememberQuietSuccess()

/**
 * Drops blank and duplicate entries while keeping first-seen order. For example, [a, "", a, b]
 * gives [a, b], and a list with only blank entries gives null.
 */
internal fun List<String>.successfulImageRequestKey(): List<String>? {
    val key = this
        .filter { it.isNotBlank() }
        .distinct()
    return key.takeIf { it.isNotEmpty() }
}

/**
 * Delegates to the shared registry's containsAny with the given cache keys.
 */
internal fun hasSuccessfulImage(urls: List<String>): Boolean {
    return successfulImageUrls.containsAny(urls)
}

internal fun rememberSuccessfulImage(urls: List<String>) {
    successfulImageUrls.remember(urls)
}

internal fun forgetSuccessfulImage(urls: List<String>) {
    successfulImageUrls.forget(urls)
}

/**
 * Chooses the platform painter for a color filter, for a null scale type, or for a policy that
 * uses non-portable options. Otherwise the negated condition below is true for any source that is
 * an SVG, whose cache key differs from its network URL, or that has a namespace. For example, a
 * Crop request for one plain URL whose key equals the URL and has no namespace returns false and
 * uses KImage.
 */
internal fun shouldUseCozePlatformImagePainter(
    kImageScaleType: ImageScaleType?,
    requestPolicy: CozeImageRequestPolicy,
    sources: List<CozeImageSource>,
    hasColorFilter: Boolean = false,
): Boolean {
    if (hasColorFilter) return true
    if (kImageScaleType == null || !requestPolicy.usesOnlyPortablePainterOptions()) return true
    return sources.any { source ->
        !(!source.networkUrl.isCozeSvgUrl() &&
            source.networkUrl == source.cacheKey &&
            source.cacheNamespace == null)
    }
}

/**
 * Examples: (100, null) and (0, 50) leave the policy unchanged, while (120, 80) sets AtMost(120,
 * 80).
 */
private fun CozeImageRequestPolicy.withDecodeSize(
    width: Int?,
    height: Int?,
): CozeImageRequestPolicy {
    if (width == null && height == null) return this
    val safeWidth = width?.takeIf { it > 0 }
    val safeHeight = height?.takeIf { it > 0 }
    if (safeWidth == null || safeHeight == null) return this
    return copy(decodePolicy = CozeImageDecodePolicy.AtMost(safeWidth, safeHeight))
}

/**
 * Maps each priority to the KImage priority of the same name.
 */
internal fun CozeImagePriority.toKImagePriority(): Priority = when (this) {
    CozeImagePriority.Low -> Priority.Low
    CozeImagePriority.Normal -> Priority.Normal
    CozeImagePriority.High -> Priority.High
}

/**
 * Fit, None and any other scale fall to FIT_CENTER. FillWidth and FillHeight give null, so no
 * scaleType is set on the options and the platform painter is used.
 */
internal fun ContentScale.toKImageScaleType(): ImageScaleType? = when (this) {
    ContentScale.Crop -> ImageScaleType.CENTER_CROP
    ContentScale.FillBounds -> ImageScaleType.FILL
    ContentScale.FillWidth,
    ContentScale.FillHeight,
    -> null
    ContentScale.Inside -> ImageScaleType.INSIDE
    else -> ImageScaleType.FIT_CENTER
}
