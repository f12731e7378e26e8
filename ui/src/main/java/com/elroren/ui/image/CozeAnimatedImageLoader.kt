/*
 * Loads an animated image and decodes it into T, trying sources in order: data URLs, then
 * assetLoader, then the disk cache under cacheKey, then networkFetcher. Bytes from data URLs,
 * assets and the network are size-checked against maxEncodedBytes before decoding. Network bytes
 * are decoded before they are cached, so bytes that fail to decode never reach the cache. Blocking
 * work runs on blockingDispatcher.
 */
package com.elroren.ui.image

import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class CozeAnimatedImageLoader<T>(
    private val cacheDir: File,
    private val blockingDispatcher: CoroutineDispatcher,
    private val networkFetcher: suspend (String) -> ByteArray,
    private val decoder: (ByteArray) -> T,
    private val dataUrlDecoder: (String) -> ByteArray? = { null },
    private val dataUrlSizeValidator: (String, Int) -> Unit = ::validateAnimatedImageDataUrlEncodedSize,
    private val assetLoader: (String) -> ByteArray? = { null },
    private val atomicPublisher: (File, File) -> Unit = ::atomicPublishAnimatedImage,
    private val maxEncodedBytes: Int = 64 * 1024 * 1024,
) {

    suspend fun load(
        url: String,
        bypassDiskCache: Boolean = false,
        cacheKey: String = url,
    ): T? {
        // Data URLs skip assets and the disk cache. The validator runs on the encoded string
        // before decoding, and a null from dataUrlDecoder fails through requireNotNull.
        if (url.startsWith("data:image/")) {
            return withContext(blockingDispatcher) {
                dataUrlSizeValidator(url, maxEncodedBytes)
                val bytes = requireNotNull(dataUrlDecoder(url)) { "Invalid animated image data URL" }
                requireEncodedSize(bytes)
                decoder(bytes)
            }
        }

        // With the default assetLoader, which returns null, this step is skipped. An asset hit is
        // never written to the cache.
        withContext(blockingDispatcher) { assetLoader(url) }?.let { bytes ->
            requireEncodedSize(bytes)
            return decode(bytes)
        }

        // The bypass skips only the cache read; a successful network load still publishes under
        // cacheKey.
        if (!bypassDiskCache) {
            readCached(cacheKey)?.let { return it }
        }

        val bytes = networkFetcher(url)
        requireEncodedSize(bytes)
        val decoded = decode(bytes)
        publishBestEffort(cacheKey, bytes)
        return decoded
    }

    internal fun cacheFile(cacheKey: String): File = animatedImageCacheFile(cacheKey, cacheDir)

    private suspend fun readCached(cacheKey: String): T? {
        val file = cacheFile(cacheKey)
        return try {
            withContext(blockingDispatcher) {
                if (!file.isFile) return@withContext null
                // With the default limit of 67,108,864 bytes, a 67,108,865-byte file throws here,
                // and the catch below deletes it.
                if (file.length() > maxEncodedBytes) {
                    throw IllegalArgumentException("Animated image exceeds encoded-size limit")
                }
                decoder(file.readBytes())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // An unreadable or oversized cache entry is dropped so it is fetched again.
            withContext(blockingDispatcher) { file.delete() }
            null
        }
    }

    private suspend fun decode(bytes: ByteArray): T = withContext(blockingDispatcher) {
        decoder(bytes)
    }

    private suspend fun publishBestEffort(cacheKey: String, bytes: ByteArray) {
        try {
            withContext(blockingDispatcher) {
                cacheDir.mkdirs()
                val finalFile = cacheFile(cacheKey)
                // Partial writes go to a ".part" file in cacheDir. The finally block removes the
                // temporary file whether or not atomicPublisher moved it.
                val temporary = File.createTempFile(finalFile.name + ".", ".part", cacheDir)
                try {
                    temporary.writeBytes(bytes)
                    atomicPublisher(temporary, finalFile)
                } finally {
                    temporary.delete()
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // The decoded image remains usable even when the local cache cannot be updated.
        }
    }

    private fun requireEncodedSize(bytes: ByteArray) {
        // Content of exactly maxEncodedBytes passes; only larger or empty content is rejected.
        if (bytes.isEmpty()) throw IllegalArgumentException("Animated image content is empty")
        if (bytes.size > maxEncodedBytes) {
            throw IllegalArgumentException("Animated image exceeds encoded-size limit")
        }
    }
}
