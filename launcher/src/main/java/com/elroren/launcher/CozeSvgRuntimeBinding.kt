/*
 * Downloads SVG bytes over a public single-hop HTTPS request, collecting streamed chunks under a
 * size cap. The stream is checked as it arrives: the status must be 2xx, the declared length and
 * the running total must stay within maxBytes, and a failure event becomes a transport exception.
 * The stream must also end with a completion event and at least one byte.
 */
package com.elroren.launcher

import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import com.elroren.runtime.network.CozeTransportException
import com.elroren.ui.components.avatar.CozeSvgNetworkFetcher

/**
 * The cap is 2,097,152 bytes.
 */
private const val COZE_SVG_MAX_BYTES: Int = 2 * 1024 * 1024

internal fun createCozeSvgNetworkFetcher(
    network: CozeNetworkService,
    maxBytes: Int = COZE_SVG_MAX_BYTES,
): CozeSvgNetworkFetcher = object : CozeSvgNetworkFetcher {
    override suspend fun fetch(url: String): ByteArray {
        require(url.startsWith("https://")) { "SVG URL must use HTTPS" }
        val request = CozeHttpRequest(
            url = url,
            timeouts = CozeNetworkTimeouts(
                connectMillis = 15_000L,
                readMillis = 30_000L,
                callMillis = 45_000L,
            ),
            context = CozeRequestContext(
                endpointName = "image",
                accountScoped = false,
                idempotency = CozeRequestIdempotency.IDEMPOTENT,
                targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
            ),
        )

        var completed = false
        var totalBytes = 0
        val chunks = mutableListOf<ByteArray>()
        network.executeInStream(request).collect { event ->
            when (event) {
                is CozeHttpStreamEvent.Headers -> {
                    check(event.statusCode in 200..299) {
                        "SVG request failed with HTTP ${event.statusCode}"
                    }
                    // The header lookup ignores case. A missing or non-numeric Content-Length
                    // skips this early check, and the per-chunk check still applies.
                    contentLengthOrNull(event.headers)?.let { contentLength ->
                        check(contentLength <= maxBytes) {
                            "SVG response exceeds $maxBytes bytes"
                        }
                    }
                }
                is CozeHttpStreamEvent.Chunk -> {
                    // The sum is computed as a Long, and the check runs before the chunk is
                    // stored. For example, 2,000,000 bytes received plus a 200,000-byte chunk
                    // gives 2,200,000, which is over 2,097,152 and throws.
                    check(totalBytes.toLong() + event.bytes.size <= maxBytes) {
                        "SVG response exceeds $maxBytes bytes"
                    }
                    chunks += event.bytes
                    totalBytes += event.bytes.size
                }
                is CozeHttpStreamEvent.Complete -> completed = true
                is CozeHttpStreamEvent.Failure -> throw CozeTransportException(
                    message = "SVG request failed",
                    platformCode = event.error.platformCode,
                    statusCode = event.error.statusCode,
                    trace = event.error.trace,
                )
                is CozeHttpStreamEvent.Progress -> Unit
            }
        }
        // A stream that stops without a Complete event counts as a failure even if some bytes
        // arrived.
        check(completed) { "SVG request ended before completion" }
        check(totalBytes > 0) { "SVG response is empty" }

        // A single chunk is returned as is, with no copy.
        if (chunks.size == 1) return chunks[0]
        val output = ByteArray(totalBytes)
        var offset = 0
        // Each chunk is copied in arrival order, and offset advances by the chunk's size.
        chunks.forEach { chunk ->
            chunk.copyInto(output, destinationOffset = offset)
            offset += chunk.size
        }
        return output
    }
}

/**
 * Uses the first matching header entry and its first value. Any other result gives null.
 */
private fun contentLengthOrNull(headers: Map<String, List<String>>): Long? =
    headers.entries
        .firstOrNull { it.key.equals("content-length", ignoreCase = true) }
        ?.value
        ?.firstOrNull()
        ?.toLongOrNull()
