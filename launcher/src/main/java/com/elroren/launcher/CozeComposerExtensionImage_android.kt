/*
 * Shows a remote image in Compose, falling back to caller-supplied content until a bitmap exists
 * or when loading fails. The composable first checks a process-wide LRU cache keyed by URL and
 * decode size. On a miss it downloads on the given dispatcher in two passes, one to read the
 * bounds and one to decode a downsampled bitmap. Any error ends as null. Each successful result is
 * cached, with the cache bounded by the total bitmap bytes.
 */
package com.elroren.launcher

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

@Composable
fun cozeComposerExtensionImage(
    url: String,
    modifier: Modifier,
    blockingDispatcher: CoroutineDispatcher,
    scale: ContentScale,
    decodeTargetPixels: Int,
    fallback: @Composable () -> Unit,
) {
    // Including decodeTargetPixels keeps separate cache entries for the same URL decoded at
    // different sizes.
    val cacheKey = composerExtensionImageCacheKey(url, decodeTargetPixels)
    val cachedBitmap = ComposerExtensionImageCache[cacheKey]
    val bitmap by produceState<Bitmap?>(initialValue = cachedBitmap, key1 = cacheKey) {
        // A cache hit seeds a non-null value, so no download starts. A new cacheKey
        // restarts this producer.
        value = cachedBitmap
        if (value != null) return@produceState
        val loadedBitmap = loadComposerExtensionBitmap(
            url = url,
            blockingDispatcher = blockingDispatcher,
            decodeTargetPixels = decodeTargetPixels,
        )
        // Failed loads are never cached, so a later composition with the same key tries the
        // download again.
        if (loadedBitmap != null) {
            ComposerExtensionImageCache.put(cacheKey, loadedBitmap)
        }
        value = loadedBitmap
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        val currentBitmap = bitmap
        if (currentBitmap == null) {
            fallback()
        } else {
            Image(
                bitmap = currentBitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = scale,
            )
        }
    }
}

// Reads the image bounds first, then downloads again to decode a downsampled bitmap.
private suspend fun loadComposerExtensionBitmap(
    url: String,
    blockingDispatcher: CoroutineDispatcher,
    decodeTargetPixels: Int,
): Bitmap? = withContext(blockingDispatcher) {
    // Any network, cast or decode exception is turned into null by getOrNull, which makes the Box
    // show fallback.
    runCatching {
        val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        withComposerExtensionImageStream(url) { input ->
            BitmapFactory.decodeStream(input, null, boundsOptions)
        }
        // The bounds pass returns no bitmap, only outWidth and outHeight; non-positive values mean
        // the data could not be read as an image.
        if (boundsOptions.outWidth <= 0 || boundsOptions.outHeight <= 0) return@runCatching null
        val decodeOptions = BitmapFactory.Options().apply {
            inSampleSize = calculateComposerExtensionImageSampleSize(
                width = boundsOptions.outWidth,
                height = boundsOptions.outHeight,
                targetPixels = decodeTargetPixels,
            )
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        withComposerExtensionImageStream(url) { input ->
            BitmapFactory.decodeStream(input, null, decodeOptions)
        }
    }.getOrNull()
}

private inline fun <T> withComposerExtensionImageStream(
    url: String,
    block: (InputStream) -> T,
): T {
    // For a non-HTTP scheme the cast throws, which the caller's runCatching turns into null.
    val connection = URL(url).openConnection() as HttpURLConnection
    return try {
        connection.connectTimeout = 8_000
        connection.readTimeout = 8_000
        connection.instanceFollowRedirects = true
        connection.setRequestProperty("Accept", "image/*")
        // use closes the stream before the finally block disconnects.
        connection.inputStream.use(block)
    } finally {
        connection.disconnect()
    }
}

internal fun calculateComposerExtensionImageSampleSize(
    width: Int,
    height: Int,
    targetPixels: Int = 128,
): Int {
    if (width <= 0 || height <= 0 || targetPixels <= 0) return 1
    var sampleSize = 1
    // Example: for 1000x600 with target 128, the size doubles 1→2→4→8, since 1000/4=250 is still
    // above 128 but 1000/8=125 is not, giving roughly 125x75.
    while (width / sampleSize > targetPixels || height / sampleSize > targetPixels) {
        // Stops doubling before sampleSize could overflow Int and returns the current value.
        if (sampleSize > Int.MAX_VALUE / 2) return sampleSize
        sampleSize *= 2
    }
    return sampleSize
}

internal fun composerExtensionImageCacheKey(url: String, decodeTargetPixels: Int): String {
    return "$url#decode=$decodeTargetPixels"
}

private const val ComposerExtensionImageCacheBytes = 8 * 1024 * 1024

private object ComposerExtensionImageCache : LruCache<String, Bitmap>(ComposerExtensionImageCacheBytes) {
    /**
     * Counting bitmap bytes makes the 8 MiB limit a memory budget; a bitmap larger than that is
     * evicted as soon as it is put.
     */
    override fun sizeOf(key: String, value: Bitmap): Int {
        return value.byteCount
    }
}
