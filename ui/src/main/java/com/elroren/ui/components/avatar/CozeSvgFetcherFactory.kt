/*
 * Gives Coil a fetcher for CozeImageSource data that downloads the bytes through the injected
 * CozeSvgNetworkFetcher and hands them back as an in-memory Okio buffer. When
 * extractFullCanvasEmbeddedImage returns an embedded image, that image is normalized under
 * embeddedSvgNormalizationMutex, and its bytes and MIME type replace the download. Otherwise the
 * raw download is returned as image/svg+xml.
 */
package com.elroren.ui.components.avatar

import coil3.ImageLoader
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.request.CachePolicy
import coil3.request.Options
import com.elroren.ui.image.CozeImageSource
import kotlinx.coroutines.sync.withLock
import okio.Buffer

internal class CozeSvgFetcherFactory(
    private val networkFetcher: CozeSvgNetworkFetcher
) : Fetcher.Factory<CozeImageSource> {
    override fun create(
        data: CozeImageSource,
        options: Options,
        imageLoader: ImageLoader
    ): Fetcher {
        return object : Fetcher {
            override suspend fun fetch(): FetchResult {
                // Every result here comes from the network, so a request with network caching
                // disabled fails with IllegalStateException before any download starts.
                check(options.networkCachePolicy != CachePolicy.DISABLED) {
                    "Image network access is disabled by request policy"
                }
                val bytes = networkFetcher.fetch(data.networkUrl)
                // Normalization of embedded SVG images runs one at a time under a shared lock.
                val normalized = extractFullCanvasEmbeddedImage(bytes)?.let { embedded ->
                    embeddedSvgNormalizationMutex.withLock {
                        normalizeCozeEmbeddedSvgImage(embedded)
                    }
                }
                // The data source is always reported as NETWORK, even when the bytes came from
                // normalization.
                return SourceFetchResult(
                    ImageSource(Buffer().write(normalized?.bytes ?: bytes), options.fileSystem),
                    normalized?.mimeType ?: "image/svg+xml",
                    DataSource.NETWORK
                )
            }
        }
    }
}
