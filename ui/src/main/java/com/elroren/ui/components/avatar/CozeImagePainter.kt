/*
 * Builds Compose image painters that load through the cache scope supplied by
 * LocalCozeImageCacheScope. Each public entry point resolves its URLs into sources and cache keys.
 * It keeps a load state in remembered mutable state and hands off to one private function. That
 * function builds ImageOptions with a load listener and calls the platform painter. Both the
 * listener and the painter callbacks update the state through a current-state reader and setter,
 * record or clear a success flag per cache key, and forward events to a dispatcher that is
 * cancelled on disposal. A painter exists only in the Loading and Success phases.
 */
package com.elroren.ui.components.avatar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.bytedance.kmp.image.options.ImageLoadListener
import com.bytedance.kmp.image.options.ImageOptions
import com.elroren.ui.image.CozeImageCacheScope
import com.elroren.ui.image.CozeImageLoadEvent
import com.elroren.ui.image.CozeImageLoadEventDispatcher
import com.elroren.ui.image.CozeImageLoadObserver
import com.elroren.ui.image.CozeImageRequest
import com.elroren.ui.image.CozeImageRequestPolicy
import com.elroren.ui.image.CozeImageSource
import com.elroren.ui.image.CozeImageTelemetryEvent
import com.elroren.ui.image.LocalCozeImageCacheScope
import com.elroren.ui.image.LocalCozeImageTelemetryObserver
import com.elroren.ui.image.toCozeImageResolvedUrls
import com.elroren.ui.image.unsupportedPainterControls
import kotlin.coroutines.cancellation.CancellationException

/**
 * 使用 URL 创建共享图片缓存策略下的图片画笔。
 *
 * @param url 图片 URL。
 * @param scale 图片缩放方式。默认传入 Fit；显式传入 null 时沿用组件默认缩放。
 * @param policy 组件加载策略。
 * @param observer 可选的无副作用加载事件 observer。默认 None。
 * @return Loading 或 Success 时返回 Painter；Idle、Error 或空 URL 时返回 null，调用方需要自行决定 placeholder 或图标降级。
 */
@Composable
fun rememberCozeImagePainter(
    url: String,
    scale: ContentScale? = ContentScale.Fit,
    policy: CozeImageRequestPolicy = CozeImageRequestPolicy(),
    observer: CozeImageLoadObserver = CozeImageLoadObserver.None,
): Painter? {
    // Keeps only the painter and drops the phase, size and retry handle; callers that need those
    // use rememberCozeImagePainterState directly.
    return rememberCozeImagePainterState(
        url = url,
        scale = scale,
        policy = policy,
        observer = observer,
    ).painter
}

/**
 * 使用 URL 列表创建共享图片缓存策略下的图片画笔。
 *
 * @param urls 图片 URL 列表，第一个位于最高优先级。
 * @param scale 图片缩放方式。默认传入 Fit；显式传入 null 时沿用组件默认缩放。
 * @param policy 组件加载策略。
 * @param observer 可选的无副作用加载事件 observer。默认 None。
 * @return Loading 或 Success 时返回 Painter；Idle、Error 或空 URL 列表时返回 null，调用方需要自行决定 placeholder 或图标降级。
 */
@Composable
fun rememberCozeImagePainter(
    urls: List<String>,
    scale: ContentScale? = ContentScale.Fit,
    policy: CozeImageRequestPolicy = CozeImageRequestPolicy(),
    observer: CozeImageLoadObserver = CozeImageLoadObserver.None,
): Painter? {
    // The list order sets fallback priority, with index 0 tried first.
    return rememberCozeImagePainterState(
        urls = urls,
        scale = scale,
        policy = policy,
        observer = observer,
    ).painter
}

/**
 * 使用预构造 request 创建共享图片缓存策略下的图片画笔。
 *
 * @param request 跨平台图片 request。
 * @param scale 图片缩放方式。默认传入 Fit；显式传入 null 时沿用组件默认缩放。
 * @param observer 可选的无副作用加载事件 observer。默认 None。
 * @return Loading 或 Success 时返回 Painter；Idle 或 Error 时返回 null，调用方需要自行决定 placeholder 或图标降级。
 */
@Composable
fun rememberCozeImagePainter(
    request: CozeImageRequest,
    scale: ContentScale? = ContentScale.Fit,
    observer: CozeImageLoadObserver = CozeImageLoadObserver.None,
): Painter? {
    return rememberCozeImagePainterState(
        request = request,
        scale = scale,
        observer = observer,
    ).painter
}

/**
 * 使用 URL 创建共享图片缓存策略下的图片画笔状态。
 */
@Composable
fun rememberCozeImagePainterState(
    url: String,
    scale: ContentScale? = ContentScale.Fit,
    policy: CozeImageRequestPolicy = CozeImageRequestPolicy(),
    observer: CozeImageLoadObserver = CozeImageLoadObserver.None,
): CozeImagePainterState {
    // Wraps the single URL in a list so it follows the same resolution as the list overload.
    return rememberCozeImagePainterState(
        urls = listOf(url),
        scale = scale,
        policy = policy,
        observer = observer,
    )
}

/**
 * 使用 URL 列表创建共享图片缓存策略下的图片画笔状态，并暴露加载错误与 intrinsic size。
 */
@Composable
fun rememberCozeImagePainterState(
    urls: List<String>,
    scale: ContentScale? = ContentScale.Fit,
    policy: CozeImageRequestPolicy = CozeImageRequestPolicy(),
    observer: CozeImageLoadObserver = CozeImageLoadObserver.None,
): CozeImagePainterState {
    // Keyed on list equality, so a new list with the same contents does not trigger resolution
    // again.
    val resolvedUrls = remember(urls) {
        urls.toCozeImageResolvedUrls()
    }
    val scope = LocalCozeImageCacheScope.current
    // Resolution reruns when the resolved URLs change or when a different cache scope is provided.
    val resolved = remember(resolvedUrls, scope) {
        scope.resolveCozeImagePainterRequest(
            urls = resolvedUrls,
        )
    }
    // The load state is reset to initial whenever the request keys, policy or scope change, so an
    // error or attempt count from an earlier request never carries over.
    var state by remember(
        resolved.requestKeys,
        policy,
        scope,
    ) { mutableStateOf(CozeImagePainterLoadState.initial(resolved.requestKeys)) }
    // Reads and writes the same delegated state, so a retry always starts from the latest value.
    val retry: () -> Unit = { state = state.retry() }
    // With no usable URL, no request is built and no load starts; the painter is null and the
    // phase is whatever the state holds.
    if (resolvedUrls.isEmpty()) {
        return CozeImagePainterState(
            painter = null,
            phase = state.phase,
            retry = retry,
        )
    }
    // The request carries the cache-scope keys rather than the raw URLs.
    val request = remember(resolved.requestKeys, policy) {
        CozeImageRequest(
            urls = resolved.requestKeys,
            policy = policy,
        )
    }
    // Passes both a snapshot and a reader, because loader callbacks can fire after later
    // recompositions and must read the newest state rather than the captured one.
    return rememberCozeImagePainterStateForResolvedRequest(
        request = request,
        sources = resolved.sources,
        scale = scale,
        observer = observer,
        state = state,
        currentState = { state },
        setState = { nextState -> state = nextState },
        retry = retry,
        scope = scope,
    )
}

/**
 * 使用预构造 request 创建共享图片缓存策略下的图片画笔状态，并暴露加载错误与 intrinsic size。
 */
@Composable
fun rememberCozeImagePainterState(
    request: CozeImageRequest,
    scale: ContentScale? = ContentScale.Fit,
    observer: CozeImageLoadObserver = CozeImageLoadObserver.None,
): CozeImagePainterState {
    val scope = LocalCozeImageCacheScope.current
    val sourceUrls = request.resolvedUrls
    // Uses the request's own URLs as input, so callers of this overload skip the list
    // normalisation step.
    val resolved = remember(sourceUrls, scope) {
        scope.resolveCozeImagePainterRequest(
            urls = sourceUrls,
        )
    }
    var state by remember(
        request.policy,
        resolved.requestKeys,
        scope,
    ) { mutableStateOf(CozeImagePainterLoadState.initial(resolved.requestKeys)) }
    val retry: () -> Unit = { state = state.retry() }
    // Copies the request only when the scope mapped the URLs to different keys; otherwise the same
    // instance is reused.
    val requestKeys = remember(request, resolved.requestKeys) {
        if (resolved.requestKeys != request.resolvedUrls) {
            request.copy(urls = resolved.requestKeys)
        } else {
            request
        }
    }
    return rememberCozeImagePainterStateForResolvedRequest(
        request = requestKeys,
        sources = resolved.sources,
        scale = scale,
        observer = observer,
        state = state,
        currentState = { state },
        setState = { nextState -> state = nextState },
        retry = retry,
        scope = scope,
    )
}

/**
 * Drives one resolved request. It tracks the request from state.request, builds per-attempt
 * sources and image options, and yields a painter only while the phase is Loading or Success.
 */
@Composable
private fun rememberCozeImagePainterStateForResolvedRequest(
    request: CozeImageRequest,
    sources: List<CozeImageSource>,
    scale: ContentScale?,
    observer: CozeImageLoadObserver,
    state: CozeImagePainterLoadState,
    currentState: () -> CozeImagePainterLoadState,
    setState: (CozeImagePainterLoadState) -> Unit,
    retry: () -> Unit,
    scope: CozeImageCacheScope,
): CozeImagePainterState {
    // rememberUpdatedState lets the dispatcher, which is created once per key set, still reach the
    // newest observer and telemetry observer.
    val currentObserver = rememberUpdatedState(observer)
    val currentTelemetryObserver = rememberUpdatedState(LocalCozeImageTelemetryObserver.current)
    val resolvedUrls = request.resolvedUrls

    // A new dispatcher is created when the URLs, policy or scope change, and the effect below
    // cancels the old one.
    val loadEvents = remember(resolvedUrls, request.policy, scope) {
        CozeImageLoadEventDispatcher(
            { event: CozeImageLoadEvent -> currentObserver.value.onEvent(event) },
            { event: CozeImageTelemetryEvent -> currentTelemetryObserver.value.onEvent(event) },
        )
    }
    // Runs cancelIfStarted on the previous dispatcher when it is replaced or leaves composition.
    DisposableEffect(loadEvents) {
        onDispose {
            loadEvents.cancelIfStarted()
        }
    }
    // 向 observer 报告当前平台 painter 不支持的请求控制项。
    val unsupportedControls = request.policy.unsupportedPainterControls()
    // Reports again only if the dispatcher or the set of unsupported controls changes.
    LaunchedEffect(loadEvents, unsupportedControls) {
        loadEvents.onPolicyUnsupported(unsupportedControls)
    }
    val loadRequest = state.request
    val platformSources = sources
    // The success record uses the plain cache keys, so it still matches after a retry adds a
    // suffix to the loading keys.
    val successScopeKeys = remember(platformSources) {
        platformSources.map { it.cacheKey }
    }
    // Each attempt gets its own cache keys. For example, at attempt 0 the key "k" stays "k", and
    // at attempt 2 it becomes "k#coze-image-retry=2".
    val retryPlatformSources = remember(platformSources, loadRequest.attempt) {
        platformSources.map { source ->
            source.copy(
                cacheKey = cozeImagePainterCacheKeyForAttempt(
                    cacheKey = source.cacheKey,
                    attempt = loadRequest.attempt,
                ),
            )
        }
    }
    // Reads the success record for the plain keys; the result is exposed as hasPreviousSuccess.
    val hasSuccessfulImage = hasSuccessfulImage(successScopeKeys)

    // The listener captures loadRequest, so each state transition it makes names the request it
    // belongs to.
    val imageOptions = remember(loadRequest, scale, request.policy, loadEvents) {
        ImageOptions.newInstance()
            .apply {
                // A null scale, or one with no mapping, leaves the loader's default scale type in
                // place.
                scale?.toKImageScaleType()?.let(this::scaleType)
            }
            .priority(request.policy.priority.toKImagePriority())
            .applyCozeImageRequestPolicy(request.policy)
            .imageLoadListener(object : ImageLoadListener {
                override fun onLoadStart() {
                    setState(currentState().loadStarted(loadRequest))
                    loadEvents.onStart()
                }

                // The order is the same as in the painter callbacks below: update the state first,
                // then record the success, then notify observers.
                override fun onSuccess(successResult: ImageLoadListener.SuccessResult) {
                    setState(
                        currentState().loadSucceeded(
                            completedRequest = loadRequest,
                            widthPx = successResult.imageWidth,
                            heightPx = successResult.imageHeight,
                        ),
                    )
                    rememberSuccessfulImage(successScopeKeys)
                    loadEvents.onSuccess(
                        widthPx = successResult.imageWidth,
                        heightPx = successResult.imageHeight,
                    )
                }

                override fun onFail(error: Throwable) {
                    setState(
                        currentState().loadFailed(
                            completedRequest = loadRequest,
                            failure = error,
                        ),
                    )
                    // Clears the success record, so hasPreviousSuccess turns false after a failure.
                    forgetSuccessfulImage(successScopeKeys)
                    loadEvents.onFailure(error)
                }
            })
    }

    // Idle and Error give null, so the caller decides what placeholder to show.
    val painter = when (state.phase) {
        CozeImagePainterLoadPhase.Idle -> null
        CozeImagePainterLoadPhase.Loading,
        CozeImagePainterLoadPhase.Success,
        -> {
            // key(loadRequest) discards the platform painter's remembered state whenever the
            // request changes, so a retry builds a new painter instead of reusing the old one.
            key(loadRequest) {
                rememberCozePlatformImagePainterWithDimensions(
                    sources = retryPlatformSources,
                    options = imageOptions,
                    policy = request.policy,
                    onLoadStart = {
                        setState(currentState().loadStarted(loadRequest))
                        loadEvents.onStart()
                    },
                    onSuccess = { widthPx: Int?, heightPx: Int? ->
                        setState(currentState().loadSucceeded(completedRequest = loadRequest, widthPx = widthPx, heightPx = heightPx))
                        rememberSuccessfulImage(successScopeKeys)
                        loadEvents.onSuccess(widthPx = widthPx, heightPx = heightPx)
                    },
                    onFail = { error ->
                        setState(currentState().loadFailed(completedRequest = loadRequest, failure = error))
                        forgetSuccessfulImage(successScopeKeys)
                        loadEvents.onFailure(error)
                    },
                )
            }
        }
        CozeImagePainterLoadPhase.Error -> null
    }
    // The width and height come from the last loadSucceeded transition held in the state.
    return CozeImagePainterState(
        painter = painter,
        phase = state.phase,
        retry = retry,
        widthPx = state.widthPx,
        heightPx = state.heightPx,
        hasPreviousSuccess = hasSuccessfulImage,
    )
}

// attempt > 0 时在缓存 key 上追加重试序号。
internal fun cozeImagePainterCacheKeyForAttempt(
    cacheKey: String,
    attempt: Int,
): String {
    // An attempt of zero or less leaves the key unchanged, so first loads share the normal cache
    // entry.
    if (attempt <= 0) return cacheKey
    // If the key already contains '#', '&' is used instead so the existing fragment is kept. For
    // example, "a#b" at attempt 1 becomes "a#b&coze-image-retry=1".
    val separator = if ('#' in cacheKey) '&' else '#'
    return "$cacheKey${separator}coze-image-retry=$attempt"
}

/**
 * The requestKeys list is built from sources in the same order, so sources[i] pairs with
 * requestKeys[i].
 */
internal fun CozeImageCacheScope.resolveCozeImagePainterRequest(
    urls: List<String>,
): CozeImagePainterResolvedRequest {
    val sources = resolve(urls)
    return CozeImagePainterResolvedRequest(
        sources = sources,
        requestKeys = sources.map(CozeImageSource::cacheKey),
    )
}

/**
 * 创建平台共享图片 Painter。
 *
 * @param sources 图片来源列表。
 * @param options 平台图片请求参数。
 * @param policy 组件加载策略。
 * @param onLoadStart 图片开始加载时触发。
 * @param onSuccess 图片加载完成并产生 painter 后触发。
 * @param onFail 图片加载失败后触发。
 */
@Composable
fun rememberCozePlatformImagePainter(
    sources: List<CozeImageSource>,
    options: ImageOptions,
    policy: CozeImageRequestPolicy = CozeImageRequestPolicy(),
    onLoadStart: () -> Unit,
    onSuccess: () -> Unit,
    onFail: (Throwable) -> Unit,
): Painter? = rememberCozePlatformImagePainterWithDimensions(
    sources = sources,
    options = options,
    policy = policy,
    onLoadStart = onLoadStart,
    onSuccess = remember(onSuccess) { { _: Int?, _: Int? -> onSuccess() } },
    onFail = onFail,
)

internal fun cozeImageSourcePath(url: String): CozeImageSourcePath {
    val isHttp = url.startsWith("http://", ignoreCase = true) ||
        url.startsWith("https://", ignoreCase = true)
    return if (isHttp) {
        CozeImageSourcePath.CUSTOM_NETWORK
    } else {
        CozeImageSourcePath.PLATFORM
    }
}

// 依次尝试候选项并返回第一个成功结果；全部失败时抛出最后一个异常。
internal suspend fun <Candidate, Result> loadFirstSuccessfulImageCandidate(
    candidates: List<Candidate>,
    load: suspend (Candidate) -> Result,
): Result? {
    // An empty list throws IllegalArgumentException here, so by the final line at least one load
    // has run.
    require(candidates.isNotEmpty()) { "At least one image candidate is required" }
    var lastError: Exception? = null
    candidates.forEach { candidate ->
        try {
            // forEach is inline, so this return exits the whole function on the first candidate
            // that loads without throwing.
            return load(candidate)
        } catch (error: CancellationException) {
            // Cancellation is rethrown at once, so a cancelled coroutine stops trying the
            // remaining candidates.
            throw error
        } catch (error: Exception) {
            // Only the most recent Exception is kept; a Throwable that is not an Exception
            // propagates immediately.
            lastError = error
        }
    }
    // This line is reached only after every candidate has thrown, so lastError is set. The result
    // is null only if load itself returned null.
    throw checkNotNull(lastError)
}
