/*
 * Produces a Compose painter for a list of image sources. When no source URL looks like an http(s)
 * SVG, the work goes to the native painter. Otherwise a Coil ImageLoader taken from a composition
 * local does the work, and a candidate callback adapter picks the current source and relays the
 * load callbacks. The helpers parse SVG text with regular expressions to find a raster image that
 * fills the whole canvas and a circular clip applied to it. They also map a request policy onto
 * Coil's cache and size settings.
 */
package com.elroren.ui.components.avatar

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import coil3.ImageLoader
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.serviceLoaderEnabled
import coil3.svg.SvgDecoder
import com.bytedance.kmp.image.options.ImageOptions
import com.elroren.ui.image.CozeImageDecodePolicy
import com.elroren.ui.image.CozeImageRequestPolicy
import com.elroren.ui.image.CozeImageSource
import com.elroren.ui.image.executionPlan
import kotlin.io.encoding.Base64
import kotlinx.coroutines.sync.Mutex

/**
 * Prefixed to every SVG memory and disk cache key, so changing it makes entries stored under the
 * old prefix unreachable; for example, cacheKey "a" becomes "coze-svg-v2:a".
 */
private const val COZE_SVG_CACHE_VERSION = "coze-svg-v2"
internal val embeddedSvgNormalizationMutex = Mutex()

/**
 * Defaults to null, which the SVG branch below reports through onFail instead of throwing.
 */
val LocalCozeSvgImageLoader: ProvidableCompositionLocal<CozeSvgImageLoader?> =
    staticCompositionLocalOf<CozeSvgImageLoader?> { null }

@Composable
fun rememberCozePlatformImagePainterWithDimensions(
    sources: List<CozeImageSource>,
    options: ImageOptions,
    policy: CozeImageRequestPolicy,
    onLoadStart: () -> Unit,
    onSuccess: (intrinsicWidth: Int?, intrinsicHeight: Int?) -> Unit,
    onFail: (Throwable) -> Unit,
): Painter? {
    // If even one source is an SVG URL, the whole list goes through the SVG loader, including any
    // non-SVG candidates.
    if (sources.none { it.networkUrl.isCozeSvgUrl() }) {
        return rememberCozeNativeImagePainterWithDimensions(
            sources = sources,
            options = options,
            policy = policy,
            onLoadStart = onLoadStart,
            onSuccess = onSuccess,
            onFail = onFail,
        )
    }
    val svgLoader = LocalCozeSvgImageLoader.current ?: run {
        // Keyed on sources and policy, so onLoadStart and then onFail run once for each change,
        // and the caller gets a null painter.
        LaunchedEffect(sources, policy) {
            onLoadStart()
            onFail(IllegalStateException("SVG image loader is not provided"))
        }
        return null
    }
    val context = LocalContext.current
    // A fresh adapter is built from the cache keys in source order whenever sources, policy or
    // loader change.
    val callbackAdapter = remember(sources, policy, svgLoader) {
        CozeImageCandidateCallbackAdapter(sources.map { it.cacheKey })
    }
    val current = callbackAdapter.currentCandidate
    // first throws if no source's cacheKey equals the candidate URL; with duplicate cache keys,
    // the earliest source wins.
    val source = sources.first { it.cacheKey == current.url }
    // Keyed on current rather than source, so moving to another candidate rebuilds the request
    // with that source's cache key.
    val request = remember(context, current, policy) {
        val cacheKey = "$COZE_SVG_CACHE_VERSION:${source.cacheKey}"
        ImageRequest.Builder(context)
            .data(source)
            .memoryCacheKey(cacheKey)
            .diskCacheKey(cacheKey)
            .applyCozeImageRequestPolicy(policy)
            .build()
    }
    // Each callback passes the generation captured in this composition to the adapter, along with
    // the caller's own callback.
    return rememberCozeSvgImagePainter(
        request = request,
        imageLoader = svgLoader.imageLoader,
        onLoadStart = { callbackAdapter.onLoading(current.generation, onLoadStart) },
        onSuccess = { width, height ->
            callbackAdapter.onSuccess(current.generation, width, height, onSuccess)
        },
        onFail = { error -> callbackAdapter.onError(current.generation, error, onFail) },
    )
}

@Composable
fun rememberCozeSvgImageLoader(
    fetcher: CozeSvgNetworkFetcher,
): CozeSvgImageLoader {
    val context = LocalContext.current
    val svgLoader = remember(context, fetcher) {
        CozeSvgImageLoader(createCozeSvgImageLoader(context, fetcher))
    }
    // Shuts the loader down when it leaves composition or when a new context or fetcher replaces
    // it.
    DisposableEffect(svgLoader) {
        onDispose { svgLoader.imageLoader.shutdown() }
    }
    return svgLoader
}

internal fun createCozeSvgImageLoader(
    context: Context,
    fetcher: CozeSvgNetworkFetcher,
): ImageLoader = ImageLoader.Builder(context)
    .serviceLoaderEnabled(false)
    .components {
        add(SvgDecoder.Factory())
        // Registered for CozeImageSource, which matches the data type set on the request above.
        add(CozeSvgFetcherFactory(fetcher), CozeImageSource::class)
    }
    .build()

internal fun String.isCozeSvgUrl(): Boolean =
    (startsWith("https://", ignoreCase = true) || startsWith("http://", ignoreCase = true)) &&
        substringBefore('?').substringBefore('#').endsWith(".svg", ignoreCase = true)

// Finds the last embedded raster image whose bounds match the root viewBox exactly.
internal fun extractFullCanvasEmbeddedImage(svgBytes: ByteArray): CozeEmbeddedSvgImage? {
    // Bytes that are not valid UTF-8 give null rather than replacement characters.
    val svg = runCatching { svgBytes.decodeToString(throwOnInvalidSequence = true) }.getOrNull()
        ?: return null
    // Only the text between the first "<svg" and the next '>' is searched for viewBox.
    val rootTag = svg.substringAfter("<svg", missingDelimiterValue = "").substringBefore('>')
    if (rootTag.isBlank()) return null
    val viewBoxValue = rootTag.attributeValue("viewBox") ?: return null
    // "0 0 100 100" and "0,0,100,100" both become [0, 0, 100, 100]; non-numeric parts are dropped,
    // so exactly four numbers must remain.
    val viewBoxParts = viewBoxValue.trim().split(Regex("[\\s,]+"))
        .mapNotNull { it.toDoubleOrNull() }
    if (viewBoxParts.size != 4) return null

    return Regex("<image\\b[^>]*>", RegexOption.IGNORE_CASE)
        .findAll(svg)
        .map { it.value }
        .toList()
        .asReversed()
        .firstNotNullOfOrNull { imageTag ->
            val x = imageTag.attributeValue("x")?.toDoubleOrNull() ?: 0.0
            // A missing x or y counts as 0, but width and height are required, and the comparison
            // below is exact, so "100.0" matches a viewBox width of 100.
            val y = imageTag.attributeValue("y")?.toDoubleOrNull() ?: 0.0
            val width = imageTag.attributeValue("width")?.toDoubleOrNull() ?: return@firstNotNullOfOrNull null
            val height = imageTag.attributeValue("height")?.toDoubleOrNull() ?: return@firstNotNullOfOrNull null
            if (x != viewBoxParts[0] || y != viewBoxParts[1] ||
                width != viewBoxParts[2] || height != viewBoxParts[3]
            ) {
                return@firstNotNullOfOrNull null
            }
            // The attribute helper accepts any namespace prefix, so xlink:href also matches.
            val href = imageTag.attributeValue("href") ?: return@firstNotNullOfOrNull null
            // Only base64 data URIs of png, jpeg, jpg or webp qualify; other hrefs move on to the
            // previous image.
            val dataImageMatch = Regex(
                "^data:(image/(?:png|jpeg|jpg|webp));base64,(.+)$",
                setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
            ).matchEntire(href) ?: return@firstNotNullOfOrNull null
            val payload = dataImageMatch.groupValues[2]
            val imageBytes = runCatching {
                @OptIn(kotlin.io.encoding.ExperimentalEncodingApi::class)
                Base64.Default.decode(payload)
            }.getOrNull()?.takeIf { it.isNotEmpty() } ?: return@firstNotNullOfOrNull null
            CozeEmbeddedSvgImage(
                dataImageMatch.groupValues[1].lowercase().let { mimeType ->
                    if (mimeType == "image/jpg") "image/jpeg" else mimeType
                },
                imageBytes,
                viewBoxParts[2],
                viewBoxParts[3],
                findCircleClipAppliedBefore(svg, imageTag),
            )
        }
}

/**
 * The name must follow the start of the string or whitespace; either quote style works through the
 * backreference, and the first match's raw value is returned without entity decoding.
 */
private fun String.attributeValue(name: String): String? =
    Regex(
        "(?:^|\\s)(?:[A-Za-z_][\\w.-]*:)?${Regex.escape(name)}\\s*=\\s*([\"'])(.*?)\\1",
        setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    ).find(this)?.groupValues?.get(2)

// Returns the first circular clip path that is referenced before the given image tag.
private fun findCircleClipAppliedBefore(
    svg: String,
    imageTag: String,
): CozeSvgCircleClip? {
    // indexOf finds the first identical tag text, so a duplicate tag earlier in the document
    // supplies the position.
    val imageTagIndex = svg.indexOf(imageTag)
    if (imageTagIndex < 0) return null
    val clipPathRegex = Regex(
        "<clipPath\\b([^>]*)>(.*?)</clipPath>",
        setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    )
    // Clip paths are tried in document order; the reference must come after the clip definition
    // ends and start before the image tag. Only the first circle inside the clip is read, and it
    // needs cx, cy and r.
    return clipPathRegex.findAll(svg).firstNotNullOfOrNull { clipPath ->
        val clipId = clipPath.groupValues[1].attributeValue("id") ?: return@firstNotNullOfOrNull null
        val appliedRegex = Regex(
            "clip-path\\s*=\\s*([\"'])url\\(\\s*#${Regex.escape(clipId)}\\s*\\)\\1",
            RegexOption.IGNORE_CASE,
        )
        val applied = appliedRegex.find(svg, startIndex = clipPath.range.last + 1)
            ?: return@firstNotNullOfOrNull null
        if (applied.range.first >= imageTagIndex) return@firstNotNullOfOrNull null

        val circle = Regex("<circle\\b[^>]*>", RegexOption.IGNORE_CASE)
            .find(clipPath.groupValues[2])
            ?.value ?: return@firstNotNullOfOrNull null
        val cx = circle.attributeValue("cx")?.toDoubleOrNull() ?: return@firstNotNullOfOrNull null
        val cy = circle.attributeValue("cy")?.toDoubleOrNull() ?: return@firstNotNullOfOrNull null
        val radius = circle.attributeValue("r")?.toDoubleOrNull() ?: return@firstNotNullOfOrNull null
        CozeSvgCircleClip(cx, cy, radius)
    }
}

private fun cozeCachePolicyOf(read: Boolean, write: Boolean): CachePolicy = when {
    read && write -> CachePolicy.ENABLED
    read -> CachePolicy.READ_ONLY
    write -> CachePolicy.WRITE_ONLY
    else -> CachePolicy.DISABLED
}

internal fun ImageRequest.Builder.applyCozeImageRequestPolicy(
    policy: CozeImageRequestPolicy,
): ImageRequest.Builder = apply {
    val plan = policy.executionPlan()
    // A cache is restricted to the reads and writes the plan allows.
    if (!(plan.readMemoryCache && plan.writeMemoryCache)) {
        memoryCachePolicy(cozeCachePolicyOf(plan.readMemoryCache, plan.writeMemoryCache))
    }
    if (!(plan.readDiskCache && plan.writeDiskCache)) {
        diskCachePolicy(cozeCachePolicyOf(plan.readDiskCache, plan.writeDiskCache))
    }
    // Only a plan that forbids the network changes the network policy; otherwise the default is
    // kept.
    if (!plan.allowNetwork) {
        networkCachePolicy(CachePolicy.DISABLED)
    }
    // AtMost sets an explicit decode size, while Original leaves Coil's size resolution unchanged.
    when (val decodePolicy = plan.decodePolicy) {
        CozeImageDecodePolicy.Original -> Unit
        is CozeImageDecodePolicy.AtMost -> size(decodePolicy.widthPx, decodePolicy.heightPx)
    }
}
