/*
 * Draws an avatar from a URL, decoded at most at its on-screen pixel size, and reports each load
 * phase to the caller. CozeAvatarImage resolves the URL and pixel size. CozeAvatarImageLayers
 * holds the last successfully loaded URL and the current phase, and composes one layer per
 * distinct URL. The previous image therefore stays visible under a new request until that request
 * succeeds. Each layer is drawn first by the platform image, and by a painter only if the platform
 * image returns false. Load callbacks change shared state only when their layer's URL is still the
 * requested one.
 */
package com.elroren.ui.components.avatar

import com.bytedance.kmp.image.options.UrlSource
import com.bytedance.kmp.image.KImage
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.bytedance.kmp.image.options.ImageLoadListener
import com.bytedance.kmp.image.options.ImageOptions
import com.bytedance.kmp.image.options.ImageScaleType
import com.elroren.ui.image.CozeImageDecodePolicy
import com.elroren.ui.image.CozeImageRequestPolicy
import com.elroren.ui.image.LocalCozeImageCacheScope
import com.elroren.ui.image.toCozeImageResolvedUrls
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

@Composable
fun CozeAvatarImage(
    url: String,
    size: Dp,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    onLoadPhaseChanged: (CozeAvatarImageLoadPhase) -> Unit = {},
    content: @Composable BoxScope.() -> Unit = {},
) {
    // firstOrNull yields null when resolution returns no entry. CozeAvatarImageLayers then starts
    // in the Idle phase and composes no layer.
    val resolvedUrl = remember(url) {
        listOf(url).toCozeImageResolvedUrls().firstOrNull()
    }
    val density = LocalDensity.current
    // For example, 40.dp at density 2.75 gives 110 px, and 0.dp gives 0, which becomes 1. The
    // decode bound below is therefore never zero.
    val targetPixelSize = remember(size, density) {
        with(density) { size.toPx() }.roundToInt().coerceAtLeast(1)
    }
    CozeAvatarImageLayers(
        url = resolvedUrl,
        targetPixelSize = targetPixelSize,
        contentDescription = contentDescription,
        modifier = modifier,
        onLoadPhaseChanged = onLoadPhaseChanged,
        content = content,
    )
}

// Drops the fragment and query of http(s) URLs so that variants of one resource share an identity.
internal fun cozeAvatarResourceIdentity(url: String?): String? {
    return if (url != null && (url.startsWith("https://", ignoreCase = true) || url.startsWith("http://", ignoreCase = true))) {
        url.substringBefore('#').substringBefore('?')
    } else {
        url
    }
}

@Composable
internal fun CozeAvatarImageLayers(
    url: String?,
    targetPixelSize: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    onLoadPhaseChanged: (CozeAvatarImageLoadPhase) -> Unit = {},
    content: @Composable BoxScope.() -> Unit = {},
    layerContent: @Composable (CozeAvatarImageLayer) -> Unit = {
        DefaultCozeAvatarImageLayer(it)
    },
) {
    // Keying resolvedUrl on this identity means a URL that differs only in query keeps the old
    // image as an underlayer. A different resource or cache scope resets it to null, so the
    // placeholder content shows again.
    val resourceIdentity = cozeAvatarResourceIdentity(url)
    val imageCacheScope = LocalCozeImageCacheScope.current
    var resolvedUrl by remember(resourceIdentity, imageCacheScope) { mutableStateOf<String?>(null) }
    // The phase is reset on every url or scope change. It starts as Success when url equals the
    // already loaded resolvedUrl, for example when switching back to the image still shown, so no
    // Loading phase is reported.
    var loadPhase by remember(url, imageCacheScope) {
        mutableStateOf(
            when {
                url == null -> CozeAvatarImageLoadPhase.Idle
                url == resolvedUrl -> CozeAvatarImageLoadPhase.Success
                else -> CozeAvatarImageLoadPhase.Loading
            }
        )
    }
    // Layer callbacks and the listeners remembered inside layers outlive a recomposition. They
    // read these updated values so they compare against the latest url and call the latest
    // handler.
    val currentUrl by rememberUpdatedState(url)
    val currentOnLoadPhaseChanged by rememberUpdatedState(onLoadPhaseChanged)

    // This runs once per distinct phase value, the initial one included. Passing a new
    // onLoadPhaseChanged lambda does not re-run it, because the key is only the phase.
    LaunchedEffect(loadPhase) {
        currentOnLoadPhaseChanged(loadPhase)
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The placeholder is the first Box child, so image layers draw over it. Once any URL of
        // this identity has loaded, it stays hidden, even while a newer URL loads or fails.
        val shouldShowContentPlaceholder = resolvedUrl == null && loadPhase != CozeAvatarImageLoadPhase.Success

        if (shouldShowContentPlaceholder) {
            content()
        }

        // The last successfully loaded URL stays as a layer beneath the requested one.
        val layerUrls = listOfNotNull(resolvedUrl, url).distinct()
        // Order puts resolvedUrl first, so the requested URL draws on top. With resolvedUrl
        // "p?w=1" and url "p?w=2" there are two layers. After "p?w=2" succeeds, the list collapses
        // to one. key keeps each layer's remembered state when its position in the list shifts.
        layerUrls.forEach { layerUrl ->
            key(imageCacheScope, layerUrl) {
                // Events from the old underlayer or from a URL no longer requested are ignored, so
                // they cannot change the phase or the loaded URL.
                val onLoadStart = {
                    if (layerUrl == currentUrl) {
                        loadPhase = CozeAvatarImageLoadPhase.Loading
                    }
                }
                // Recording the URL here makes this layer the underlayer for the next url change.
                val onSuccess = {
                    if (layerUrl == currentUrl) {
                        resolvedUrl = layerUrl
                        loadPhase = CozeAvatarImageLoadPhase.Success
                    }
                }
                // resolvedUrl is left as it was, so after a failure the previously loaded image
                // remains visible beneath.
                val onFail = { _: Throwable ->
                    if (layerUrl == currentUrl) {
                        loadPhase = CozeAvatarImageLoadPhase.Error
                    }
                }

                layerContent(
                    CozeAvatarImageLayer(
                        url = layerUrl,
                        targetPixelSize = targetPixelSize,
                        contentDescription = contentDescription,
                        onLoadStart = onLoadStart,
                        onSuccess = onSuccess,
                        onFail = onFail,
                    )
                )
            }
        }
    }
}

@Composable
internal fun DefaultCozeAvatarImageLayer(layer: CozeAvatarImageLayer) {
    // The listener built below is remembered per url and size. It reads currentLayer so it always
    // forwards to the newest layer callbacks.
    val currentLayer by rememberUpdatedState(layer)
    // These options are used only on the painter path below.
    val options = remember(layer.url, layer.targetPixelSize) {
        createCozeAvatarImageOptions(layer.targetPixelSize, object : ImageLoadListener {
            override fun onLoadStart() {
                currentLayer.onLoadStart()
            }

            override fun onSuccess(successResult: ImageLoadListener.SuccessResult) {
                currentLayer.onSuccess()
            }

            override fun onFail(error: Throwable) {
                currentLayer.onFail(error)
            }
        })
    }
    val onLoadStart = { currentLayer.onLoadStart() }
    val onSuccess = { currentLayer.onSuccess() }
    val onFail = { error: Throwable -> currentLayer.onFail(error) }

    // The platform image is tried first. When it reports that it drew the layer, the painter path
    // is skipped.
    if (CozeAvatarPlatformImage(
            url = layer.url,
            targetPixelSize = layer.targetPixelSize,
            contentDescription = layer.contentDescription,
            modifier = Modifier.fillMaxSize(),
            onLoadStart = onLoadStart,
            onSuccess = onSuccess,
            onFail = onFail,
        )
    ) {
        return
    }

    val imageCacheScope = LocalCozeImageCacheScope.current
    // The source is resolved again only when the URL or the cache scope changes.
    val resolvedSource = remember(layer.url, imageCacheScope) {
        imageCacheScope.resolve(listOf(layer.url))
    }
    // This is the same square decode bound that createCozeAvatarImageOptions puts into options.
    val requestPolicy = remember(layer.targetPixelSize) {
        CozeImageRequestPolicy(
            decodePolicy = CozeImageDecodePolicy.AtMost(
                widthPx = layer.targetPixelSize,
                heightPx = layer.targetPixelSize,
            )
        )
    }
    val painter = rememberCozePlatformImagePainter(
        sources = resolvedSource,
        options = options,
        policy = requestPolicy,
        onLoadStart = onLoadStart,
        onSuccess = onSuccess,
        onFail = onFail,
    )

    // A null painter draws nothing for this layer in this composition.
    if (painter != null) {
        Image(
            painter = painter,
            contentDescription = layer.contentDescription,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Center crop fills the square target and trims the longer side.
 */
internal fun defaultCozeAvatarImageOptions(listener: ImageLoadListener): ImageOptions {
    return ImageOptions.newInstance()
        .scaleType(ImageScaleType.CENTER_CROP)
        .imageLoadListener(listener)
}

/**
 * The decode is bounded to a targetPixelSize square; for example, 110 gives at most 110 by 110
 * pixels.
 */
internal fun createCozeAvatarImageOptions(targetPixelSize: Int, listener: ImageLoadListener): ImageOptions =
    defaultCozeAvatarImageOptions(listener).applyCozeImageRequestPolicy(
        CozeImageRequestPolicy(
            decodePolicy = CozeImageDecodePolicy.AtMost(widthPx = targetPixelSize, heightPx = targetPixelSize),
        ),
    )

/**
 * Android draws an avatar layer with the platform image view (KImage), decoded at most at the
 * target pixel size, and so always returns true.
 */
@Composable
internal fun CozeAvatarPlatformImage(
    url: String,
    targetPixelSize: Int,
    contentDescription: String?,
    modifier: Modifier,
    onLoadStart: () -> Unit,
    onSuccess: () -> Unit,
    onFail: (Throwable) -> Unit,
): Boolean {
    // The listener is remembered per url and size. These updated values let it call the newest
    // callbacks without rebuilding the options.
    val currentOnLoadStart by rememberUpdatedState(onLoadStart)
    val currentOnSuccess by rememberUpdatedState(onSuccess)
    val currentOnFail by rememberUpdatedState(onFail)
    val options = remember(url, targetPixelSize) {
        createCozeAvatarImageOptions(targetPixelSize, object : ImageLoadListener {
            override fun onLoadStart() = currentOnLoadStart()
            override fun onSuccess(successResult: ImageLoadListener.SuccessResult) = currentOnSuccess()
            override fun onFail(error: Throwable) = currentOnFail(error)
        })
    }
    // A null contentDescription is passed as an empty string.
    KImage(
        source = UrlSource(url),
        contentDescription = contentDescription.orEmpty(),
        options = options,
        modifier = modifier,
    )
    return true
}
