/*
 * Renders an animated network image through KImage and loops it, while a remembered load state
 * chooses among loading content, error content and the image. The URL is resolved against a cache
 * scope into a request key and a source. The state is keyed on that request key and scope. The
 * ImageOptions are rebuilt for each load request, so their listener writes success or failure back
 * into the state for that request. The retry callback passed to errorContent replaces the state
 * with the result of retry(). If that changes the request, key() remounts KImage with fresh
 * options.
 */
package com.elroren.ui.image

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.bytedance.kmp.image.KImage
import com.bytedance.kmp.image.options.AnimatedImageOptions
import com.bytedance.kmp.image.options.ImageLoadListener
import com.bytedance.kmp.image.options.ImageOptions
import com.bytedance.kmp.image.options.UrlSource
import com.elroren.ui.components.avatar.toKImageScaleType

@Composable
fun CozeSharedAnimatedImage(
    url: String,
    fallbackUrl: String?,
    modifier: Modifier,
    contentScale: ContentScale,
    onLoaded: (Int, Int) -> Unit,
    loadingContent: @Composable BoxScope.() -> Unit,
    errorContent: @Composable BoxScope.(() -> Unit) -> Unit,
    cacheScope: CozeImageCacheScope?,
) {
    // An explicit cacheScope takes priority, and otherwise the scope comes from the composition
    // local.
    val scope = cacheScope ?: LocalCozeImageCacheScope.current
    val resolvedRequest = remember(url, scope) {
        scope.resolveCozeAnimatedImageRequest(url)
    }

    val requestKey = resolvedRequest.requestKey
    val state = remember(requestKey, scope) {
        mutableStateOf(CozeAnimatedImageLoadState.initial(resolvedRequest.requestKey))
    }
    // rememberUpdatedState lets the listener inside the remembered options call the latest
    // onLoaded without rebuilding the options when only the lambda changes.
    val currentOnLoaded by rememberUpdatedState(onLoaded)
    val loadRequest = state.value.request
    val source = resolvedRequest.source
    val kImageScaleType = contentScale.toKImageScaleType()

    // Keying on loadRequest ties each listener to the request it was built for, and loadSucceeded
    // and loadFailed receive that captured request rather than the current one.
    val options = remember(contentScale, loadRequest) {
        ImageOptions.newInstance()
            .apply {
                if (kImageScaleType != null) {
                    scaleType(kImageScaleType)
                }
            }
            .animateImageOptions(
                AnimatedImageOptions.newInstance().onControllerReady { controller ->
                    controller.repeatCount = -1
                    controller.start()
                }
            )
            .imageLoadListener(object : ImageLoadListener {
                override fun onSuccess(successResult: ImageLoadListener.SuccessResult) {
                    state.value = state.value.loadSucceeded(loadRequest)
                    currentOnLoaded(successResult.imageWidth, successResult.imageHeight)
                }

                override fun onFail(error: Throwable) {
                    state.value = state.value.loadFailed(loadRequest, error)
                }
            })
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        when (state.value.phase) {
            CozeAnimatedImageLoadPhase.Loading -> loadingContent()
            CozeAnimatedImageLoadPhase.Error -> {
                errorContent {
                    state.value = state.value.retry()
                }
            }

            CozeAnimatedImageLoadPhase.Idle,
            CozeAnimatedImageLoadPhase.Success -> Unit
        }

        // KImage is composed only while Loading or Success, so it is not shown in Idle or Error. A
        // null source shows no image at all. The fallbackUrl comes after networkUrl in the list,
        // and listOfNotNull drops it when it is null.
        if (source != null &&
            (state.value.phase == CozeAnimatedImageLoadPhase.Loading ||
                state.value.phase == CozeAnimatedImageLoadPhase.Success)
        ) {
            // key(loadRequest) discards the previous KImage and its load whenever the request
            // changes.
            key(loadRequest) {
                KImage(
                    source = UrlSource(listOfNotNull(source.networkUrl, fallbackUrl).toCozeImageResolvedUrls()),
                    contentDescription = "",
                    alignment = Alignment.Center,
                    options = options,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
