/*
 * Downloads UI assets through the streaming network service in two ways. fetchBytes buffers a
 * whole response in memory on the blocking dispatcher. It throws on a non-200 status, on a body
 * over maxBytes, on a stream failure, or if the stream ends without completing. fetchFile relays
 * each stream event as a file-viewer event and leaves all checks to its collector. Both build
 * their requests through createRequest, which fixes the timeouts and the target policy and varies
 * only the scene.
 */
package com.elroren.launcher

import com.elroren.feature.files.CozeFileViewerNetworkEvent
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

internal class AndroidUiNetworkFetcher(
    private val network: CozeNetworkService,
    private val blockingDispatcher: CoroutineDispatcher,
    private val maxBytes: Int = 64 * 1024 * 1024,
) {
    suspend fun fetchBytes(url: String): ByteArray = withContext(blockingDispatcher) {
        val output = ByteArrayOutputStream()
        var complete = false
        network.executeInStream(url.createRequest(scene = "animated_image")).collect { event ->
            when (event) {
                is CozeHttpStreamEvent.Headers -> {
                    // Only an exact 200 passes, so a 204 or 206 also fails here.
                    if (event.statusCode != 200) {
                        throw IOException("UI asset request failed with HTTP ${event.statusCode}")
                    }
                    // A missing or non-numeric length skips this early check. The per-chunk check
                    // below still enforces the cap.
                    event.headers.contentLength()?.let { contentLength ->
                        if (contentLength > maxBytes) throw responseTooLarge()
                    }
                }
                is CozeHttpStreamEvent.Chunk -> {
                    // Converting to Long keeps the sum from overflowing Int. With the default cap
                    // of 67,108,864, a buffer at 67,100,000 plus a 10,000-byte chunk reaches
                    // 67,110,000, so it throws before writing.
                    if (output.size().toLong() + event.bytes.size > maxBytes) {
                        throw responseTooLarge()
                    }
                    output.write(event.bytes)
                }
                is CozeHttpStreamEvent.Complete -> complete = true
                is CozeHttpStreamEvent.Failure -> throw IOException(event.error.message)
                is CozeHttpStreamEvent.Progress -> Unit
            }
        }
        // A stream that stops without Complete never returns its partial bytes.
        if (!complete) throw IOException("UI asset request ended before completion")
        output.toByteArray()
    }

    /**
     * The flow is cold, so each collection sends a new request.
     */
    fun fetchFile(url: String): Flow<CozeFileViewerNetworkEvent> = flow {
        network.executeInStream(url.createRequest(scene = "file_viewer")).collect { event ->
            when (event) {
                is CozeHttpStreamEvent.Headers -> emit(CozeFileViewerNetworkEvent.Headers(event.statusCode))
                is CozeHttpStreamEvent.Chunk -> emit(CozeFileViewerNetworkEvent.Chunk(event.bytes))
                is CozeHttpStreamEvent.Complete -> emit(CozeFileViewerNetworkEvent.Complete)
                is CozeHttpStreamEvent.Failure -> emit(CozeFileViewerNetworkEvent.Failure(IOException(event.error.message)))
                is CozeHttpStreamEvent.Progress -> Unit
            }
        }
    }

    private fun String.createRequest(scene: String): CozeHttpRequest = CozeHttpRequest(
        url = this,
        timeouts = CozeNetworkTimeouts(
            connectMillis = 15_000L,
            readMillis = 30_000L,
            callMillis = 45_000L,
        ),
        context = CozeRequestContext(
            scene = scene,
            accountScoped = false,
            idempotency = CozeRequestIdempotency.IDEMPOTENT,
            // A single-hop target follows no redirect.
            targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
        ),
    )

    private fun responseTooLarge(): IOException = IOException("UI asset response exceeds $maxBytes bytes")

    /**
     * Header names match case-insensitively. The first matching entry's first value is used, and a
     * non-numeric value gives null.
     */
    private fun Map<String, List<String>>.contentLength(): Long? = entries
        .firstOrNull { (name, _) -> name.equals("content-length", ignoreCase = true) }
        ?.value
        ?.firstOrNull()
        ?.toLongOrNull()
}
