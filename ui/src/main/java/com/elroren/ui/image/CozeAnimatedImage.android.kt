/*
 * Loads images from a URL, data URL or bundled asset and shows them, animated where the decoder
 * supports it, inside Compose through an ImageView. CozeAnimatedImage resolves the URL through a
 * cache scope and hands it to a CozeAnimatedImageLoader built from two composition locals. The
 * loader is given decoders for bytes, data URLs and asset paths. The result is tracked in a load
 * state that picks between the loading slot, the error slot and the image. The helpers cover the
 * disk cache file name, a rename used to publish cache files, the data URL size check and the
 * scale mapping used to fit the drawable into the view.
 */
package com.elroren.ui.image

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.system.Os
import android.widget.ImageView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.elroren.ui.components.avatar.decodeAvatarDataUrl
import com.elroren.ui.components.avatar.loadFirstSuccessfulImageCandidate
import kotlinx.coroutines.CoroutineDispatcher
import java.io.File
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.CancellationException

/**
 * Size limit in bytes, 64 × 1024 × 1024 = 67,108,864, used as the default cap on the decoded size
 * of a data URL payload.
 */
const val COZE_ANIMATED_IMAGE_MAX_ENCODED_BYTES = 64 * 1024 * 1024

/**
 * Has no usable default, so reading it throws unless a CompositionLocalProvider above the caller
 * supplies the dispatcher used for blocking work.
 */
val LocalCozeAnimatedImageBlockingDispatcher =
    staticCompositionLocalOf<CoroutineDispatcher> {
        error("Coze animated image blocking dispatcher is not provided")
    }

/**
 * The default is a lambda that throws only when it is called, so a missing provider shows up at
 * fetch time rather than at composition.
 */
val LocalCozeAnimatedImageNetworkFetcher =
    staticCompositionLocalOf<suspend (String) -> ByteArray> {
        { error("Coze animated image network fetcher is not provided") }
    }

@Composable
fun CozeAnimatedImage(
    url: String,
    contentDescription: String?,
    modifier: Modifier,
    contentScale: ContentScale,
    onMeasured: (width: Int?, height: Int?) -> Unit,
    loading: @Composable BoxScope.() -> Unit,
    error: @Composable BoxScope.(retry: () -> Unit) -> Unit,
    cacheScope: CozeImageCacheScope?,
) {
    val context = LocalContext.current.applicationContext
    val dispatcher = LocalCozeAnimatedImageBlockingDispatcher.current
    val fetcher = LocalCozeAnimatedImageNetworkFetcher.current
    // An explicit cacheScope wins over the one inherited from LocalCozeImageCacheScope.
    val resolvedCacheScope = resolveCozeAnimatedImageCacheScope(
        cacheScope = cacheScope,
        inheritedCacheScope = LocalCozeImageCacheScope.current,
    )
    val source = remember(url, resolvedCacheScope) {
        // singleOrNull yields null when the scope resolves the URL to zero or several sources,
        // which leaves the state Idle.
        resolvedCacheScope.resolve(listOf(url)).singleOrNull()
    }
    // The effect below always calls the latest onMeasured without restarting when the caller
    // passes a new lambda.
    val currentOnLoaded by rememberUpdatedState(onMeasured)
    // Uses the same directory name as the preloader, so both loaders work on the same cache files.
    val cacheRoot = remember(context) { File(context.cacheDir, "coze-animated-image") }
    val imageLoader = remember(context, cacheRoot, dispatcher, fetcher) {
        CozeAnimatedImageLoader(
            cacheDir = cacheRoot,
            blockingDispatcher = dispatcher,
            networkFetcher = fetcher,
            decoder = { bytes -> decodeAnimatedDrawable(context, bytes) },
            dataUrlDecoder = { dataUrl -> decodeAvatarDataUrl(dataUrl) },
            assetLoader = { assetUrl -> decodeAndroidAssetBytes(context, assetUrl) },
        )
    }
    // Keyed on the cache key, so the retry count goes back to 0 whenever the source changes.
    var reloadKey by remember(source?.cacheKey) { mutableIntStateOf(0) }
    // Keyed on reloadKey too, so each retry starts from a fresh Loading state instead of the old
    // Error.
    val loadState = remember(source?.cacheKey, reloadKey) {
        mutableStateOf<AnimatedImageLoadState>(
            if (source == null) AnimatedImageLoadState.Idle else AnimatedImageLoadState.Loading,
        )
    }

    LaunchedEffect(source, reloadKey, imageLoader) {
        val currentSource = source
        if (currentSource == null) {
            loadState.value = AnimatedImageLoadState.Idle
            return@LaunchedEffect
        }
        loadState.value = AnimatedImageLoadState.Loading
        try {
            // If the loader returns null, checkNotNull throws IllegalStateException, which the
            // generic catch turns into an Error state.
            val drawable = checkNotNull(
                imageLoader.load(
                    url = currentSource.networkUrl,
                    bypassDiskCache = reloadKey > 0,
                    cacheKey = currentSource.cacheKey,
                ),
            )
            loadState.value = AnimatedImageLoadState.Success(drawable)
        } catch (cause: CancellationException) {
            // Rethrown so that coroutine cancellation, such as a key change restarting the effect,
            // is not reported as an Error.
            throw cause
        } catch (cause: Exception) {
            loadState.value = AnimatedImageLoadState.Error(cause)
        }
    }

    Box(modifier = modifier) {
        when (val state = loadState.value) {
            is AnimatedImageLoadState.Success -> {
                LaunchedEffect(state.drawable) {
                    // Only positive intrinsic dimensions are reported.
                    currentOnLoaded(
                        state.drawable.intrinsicWidth.takeIf { it > 0 },
                        state.drawable.intrinsicHeight.takeIf { it > 0 },
                    )
                }
                AndroidAnimatedImage(
                    drawable = state.drawable,
                    contentDescription = contentDescription,
                    contentScale = contentScale,
                    modifier = Modifier.fillMaxSize(),
                )
            }
            AnimatedImageLoadState.Loading -> loading()
            is AnimatedImageLoadState.Error -> error { reloadKey += 1 }
            AnimatedImageLoadState.Idle -> Unit
        }
    }
}

@Composable
fun rememberCozeAnimatedImagePreloader(cacheScope: CozeImageCacheScope): CozeImagePreloader {
    val context = LocalContext.current.applicationContext
    val dispatcher = LocalCozeAnimatedImageBlockingDispatcher.current
    val fetcher = LocalCozeAnimatedImageNetworkFetcher.current
    val cacheRoot = remember(context) { File(context.cacheDir, "coze-animated-image") }
    val imageLoader = remember(context, cacheRoot, dispatcher, fetcher) {
        CozeAnimatedImageLoader(
            cacheDir = cacheRoot,
            blockingDispatcher = dispatcher,
            networkFetcher = fetcher,
            decoder = { bytes -> decodeAnimatedDrawable(context, bytes) },
            dataUrlDecoder = { dataUrl -> decodeAvatarDataUrl(dataUrl) },
            assetLoader = { assetUrl -> decodeAndroidAssetBytes(context, assetUrl) },
        )
    }
    // Candidates are resolved through the given scope and each is loaded with the default cache
    // behaviour, warming the same disk cache that CozeAnimatedImage reads.
    val backend = remember(cacheScope, imageLoader) {
        object : CozeImagePreloadBackend {
            override suspend fun preload(request: CozeImageRequest) {
                loadFirstSuccessfulImageCandidate(
                    cacheScope.resolve(request.resolvedUrls),
                ) { source ->
                    imageLoader.load(source.networkUrl, cacheKey = source.cacheKey)
                }
            }
        }
    }
    return rememberCozeImagePreloader(backend)
}

fun resolveCozeAnimatedImageCacheScope(
    cacheScope: CozeImageCacheScope?,
    inheritedCacheScope: CozeImageCacheScope,
): CozeImageCacheScope = cacheScope ?: inheritedCacheScope

private fun decodeAndroidAssetBytes(
    context: Context,
    url: String,
): ByteArray? {
    // Returns null for any URL outside the asset prefix so other sources are left alone; the rest
    // of the path is opened relative to the assets root.
    if (!url.startsWith("file:///android_asset/")) return null
    return context.assets.open(url.removePrefix("file:///android_asset/")).use { input ->
        input.readBytes()
    }
}

/** Rejects base64 data URLs whose estimated decoded size exceeds [maxEncodedBytes]. */
fun validateAnimatedImageDataUrlEncodedSize(
    url: String,
    maxEncodedBytes: Int = COZE_ANIMATED_IMAGE_MAX_ENCODED_BYTES,
) {
    val payloadStart = url.indexOf(DATA_URL_BASE64_MARKER)
    require(payloadStart >= 0) { "Invalid animated image data URL" }

    val payloadStartIndex = payloadStart + DATA_URL_BASE64_MARKER.length
    val payloadLength = url.length - payloadStartIndex
    // Quick bound on the raw length before scanning: a limit of 3 bytes allows at most (3 + 2) / 3
    // × 4 = 4 payload characters, whitespace included.
    require(payloadLength <= (maxEncodedBytes.toLong() + 2) / 3 * 4) {
        "Animated image exceeds encoded-size limit"
    }

    // Despite its name, decodedBytes counts encoded characters, padding included, while
    // estimatedPadding holds only the trailing run of '=' because any other character resets it.
    var decodedBytes = 0L
    var estimatedPadding = 0
    for (index in payloadStartIndex until url.length) {
        when (val character = url[index]) {
            '\t', '\n', '\r', ' ' -> Unit
            '=' -> {
                decodedBytes += 1
                estimatedPadding += 1
            }
            else -> {
                decodedBytes += 1
                estimatedPadding = 0
            }
        }
    }
    // Four characters ending in '=' give 4 × 3 / 4 − 1 = 2 bytes. Four characters with no padding
    // give 3 bytes, which still passes a limit of 3.
    require(decodedBytes * 3 / 4 - estimatedPadding <= maxEncodedBytes) {
        "Animated image exceeds encoded-size limit"
    }
}

private fun String.sha256(): String {
    // Produces 64 lowercase hex characters, with each byte padded to two digits.
    val bytes = MessageDigest.getInstance("SHA-256").digest(encodeToByteArray())
    return bytes.joinToString(separator = "") { byte ->
        byte.toUByte().toString(16).padStart(2, '0')
    }
}

/**
 * The file name depends only on the string's hash, so equal strings map to the same cache file.
 */
internal fun animatedImageCacheFile(
    url: String,
    cacheRoot: File,
): File = File(cacheRoot, "${url.sha256()}.image")

fun atomicPublishAnimatedImage(
    part: File,
    final: File,
) {
    // POSIX rename replaces final in one step, so readers see either the old file or the complete
    // new one. It throws ErrnoException on failure, for example when the two paths are on
    // different file systems.
    Os.rename(part.absolutePath, final.absolutePath)
}

@Composable
private fun AndroidAnimatedImage(
    drawable: Drawable,
    contentDescription: String?,
    contentScale: ContentScale,
    modifier: Modifier,
) {
    AndroidView(
        modifier = modifier,
        factory = { viewContext ->
            CozeAnimatedImageView(viewContext).apply {
                // Lets the view size itself to the drawable's aspect ratio when the layout leaves
                // a dimension open.
                adjustViewBounds = true
            }
        },
        update = { imageView ->
            imageView.contentDescription = contentDescription
            if (imageView.drawable !== drawable) {
                imageView.setImageDrawable(drawable)
            }
            imageView.setCozeContentScale(contentScale)
        },
    )
    // Starts playback only for Animatable drawables, and stops it when the drawable changes or the
    // view leaves composition.
    DisposableEffect(drawable) {
        (drawable as? Animatable)?.start()
        onDispose { (drawable as? Animatable)?.stop() }
    }
}

private fun decodeAnimatedDrawable(
    context: Context,
    bytes: ByteArray,
): Drawable {
    // An empty array fails fast with IllegalArgumentException, which the load path reports as an
    // Error state.
    require(bytes.isNotEmpty()) { "图片内容为空" }
    val source = ImageDecoder.createSource(ByteBuffer.wrap(bytes))
    // ImageDecoder requires API 28. Animated GIF or WebP data yields an AnimatedImageDrawable,
    // which is Animatable; still images yield a plain drawable.
    return ImageDecoder.decodeDrawable(source)
}

internal fun ContentScale.toImageViewScaleType(): ImageView.ScaleType =
    when (this) {
        ContentScale.None -> ImageView.ScaleType.CENTER
        ContentScale.Crop -> ImageView.ScaleType.CENTER_CROP
        ContentScale.Inside -> ImageView.ScaleType.CENTER_INSIDE
        ContentScale.FillBounds -> ImageView.ScaleType.FIT_XY
        // FillHeight/FillWidth are applied through the image matrix.
        ContentScale.FillHeight, ContentScale.FillWidth -> ImageView.ScaleType.MATRIX
        else -> ImageView.ScaleType.FIT_CENTER
    }

fun calculateAnimatedImageTransform(
    contentScale: ContentScale,
    drawableWidth: Int,
    drawableHeight: Int,
    viewWidth: Int,
    viewHeight: Int,
): AnimatedImageTransform? {
    if (
        drawableWidth <= 0 ||
        drawableHeight <= 0 ||
        viewWidth <= 0 ||
        viewHeight <= 0
    ) {
        // Zero or negative sizes, such as a drawable with no intrinsic size or a view not yet laid
        // out, give no transform.
        return null
    }
    val scale =
        when (contentScale) {
            ContentScale.FillHeight -> viewHeight.toFloat() / drawableHeight
            ContentScale.FillWidth -> viewWidth.toFloat() / drawableWidth
            else -> return null
        }
    // The translation centres the scaled drawable. FillWidth with a 100×50 drawable in a 200×300
    // view gives scale 2, x offset (200 − 200) / 2 = 0 and y offset (300 − 100) / 2 = 100.
    return AnimatedImageTransform(
        scale,
        (viewWidth - drawableWidth * scale) / 2f,
        (viewHeight - drawableHeight * scale) / 2f,
    )
}

/**
 * Everything after the first occurrence of this marker is treated as the base64 payload.
 */
private const val DATA_URL_BASE64_MARKER = "base64,"

private const val DATA_URL_PREFIX = "data:image/"
