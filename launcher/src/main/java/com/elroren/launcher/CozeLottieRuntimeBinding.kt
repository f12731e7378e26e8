/*
 * Builds a Lottie loader that fetches animation JSON over HTTPS through the streaming network
 * service and returns it as text. Headers are checked for status and declared size, chunks are
 * collected under a byte cap, and a Complete event and a non-empty body are required before the
 * bytes are joined and decoded.
 */
package com.elroren.launcher

import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import com.elroren.ui.components.lottie.CozeLottieResourceLoader

/**
 * Default cap of 16 * 1024 * 1024 = 16,777,216 bytes.
 */
private const val COZE_LOTTIE_MAX_JSON_BYTES = 16 * 1024 * 1024

fun createCozeLottieResourceLoader(
    network: CozeNetworkService,
    maxBytes: Int = COZE_LOTTIE_MAX_JSON_BYTES,
): CozeLottieResourceLoader = object : CozeLottieResourceLoader {
    override suspend fun load(url: String): String {
        // Non-HTTPS URLs throw IllegalArgumentException before any request is built.
        require(url.startsWith("https://")) { "Lottie URL must use HTTPS" }
        val request = CozeHttpRequest(
            url = url,
            timeouts = CozeNetworkTimeouts(
                connectMillis = 15_000,
                readMillis = 30_000,
                callMillis = 45_000,
            ),
            context = CozeRequestContext(
                scene = "lottie",
                accountScoped = false,
                idempotency = CozeRequestIdempotency.IDEMPOTENT,
                targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
            ),
        )
        val chunks = ArrayList<ByteArray>()
        var total = 0
        // Only a Complete event sets this, so a stream that ends without one is rejected after
        // collection.
        var completed = false
        network.executeInStream(request).collect { event ->
            when (event) {
                is CozeHttpStreamEvent.Headers -> {
                    check(event.statusCode in 200..299) {
                        "Lottie request failed with HTTP ${event.statusCode}"
                    }
                    val length = event.headers.contentLengthOrNull()
                    // A missing or unparsable header gives null and skips this early check; the
                    // chunk check still enforces the cap.
                    if (length != null) check(length <= maxBytes) {
                        "Lottie response exceeds $maxBytes bytes"
                    }
                }
                is CozeHttpStreamEvent.Progress -> Unit
                is CozeHttpStreamEvent.Chunk -> {
                    // The sum is taken as a Long so it cannot overflow Int. With maxBytes 100,
                    // total 90 and a 20-byte chunk, 110 > 100 throws before the chunk is kept.
                    check(total.toLong() + event.bytes.size <= maxBytes) {
                        "Lottie response exceeds $maxBytes bytes"
                    }
                    chunks += event.bytes
                    total += event.bytes.size
                }
                is CozeHttpStreamEvent.Complete -> completed = true
                is CozeHttpStreamEvent.Failure -> error(event.error.message.ifBlank { "Lottie request failed" })
            }
        }
        check(completed) { "Lottie request ended before completion" }
        check(total > 0) { "Lottie response is empty" }
        // A single chunk is used without copying.
        val bytes = if (chunks.size == 1) {
            chunks[0]
        } else {
            ByteArray(total).also { target ->
                var offset = 0
                chunks.forEach { chunk ->
                    chunk.copyInto(target, offset)
                    offset += chunk.size
                }
            }
        }
        // Malformed UTF-8 throws instead of being replaced.
        return bytes.decodeToString(throwOnInvalidSequence = true)
    }
}

/**
 * Name match ignores case, and only the first value is read.
 */
private fun Map<String, List<String>>.contentLengthOrNull(): Long? =
    entries.firstOrNull { (name, _) -> name.equals("content-length", ignoreCase = true) }
        ?.value
        ?.firstOrNull()
        ?.toLongOrNull()
