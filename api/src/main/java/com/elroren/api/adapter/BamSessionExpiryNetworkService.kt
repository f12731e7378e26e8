/*
 * Wraps a network service so that each plain response and each streamed chunk is scanned after the
 * delegate yields it, while results pass through unchanged. Scanning happens only while
 * hasActiveSession returns true. A body counts as expired when it is a JSON object of at most 64
 * KiB whose code field matches the listed value.
 */
package com.elroren.api.adapter

import com.elroren.api.BamValue
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeHttpStreamEvent
import com.elroren.runtime.network.CozeNetworkService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * Inspects the JSON response code of HTTP and stream responses while a session is
 * active and notifies the owning client when the code reports an expired session.
 */
internal class BamSessionExpiryNetworkService(
    private val delegate: CozeNetworkService,
    private val hasActiveSession: () -> Boolean,
    private val onSessionExpired: (CozeHttpRequest) -> Unit,
) : CozeNetworkService {
    private val json = BamJsonCodec()

    override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse {
        val response = delegate.execute(request)
        inspect(request, response)
        return response
    }

    /**
     * Each chunk is inspected on its own, so an object split across chunks fails to decode and is
     * not reported; every matching chunk fires the callback again.
     */
    override fun executeInStream(request: CozeHttpRequest): Flow<CozeHttpStreamEvent> {
        return delegate.executeInStream(request)
            .onEach { event ->
                if (event is CozeHttpStreamEvent.Chunk) {
                    inspect(request, event.bytes)
                }
            }
    }

    private fun inspect(request: CozeHttpRequest, response: CozeHttpResponse) {
        inspect(request, response.body)
    }

    private fun inspect(request: CozeHttpRequest, body: ByteArray?) {
        if (!hasActiveSession()) return
        if (body?.hasSessionExpiredCode() == true) {
            onSessionExpired(request)
        }
    }

    private fun ByteArray.hasSessionExpiredCode(): Boolean {
        // Empty bodies and bodies over 65536 bytes are skipped before any decoding.
        if (isEmpty() || size > MAX_SESSION_ERROR_BYTES) return false
        // The first non-whitespace byte must open an object, so arrays, plain text and
        // all-whitespace bodies skip decoding.
        if (firstJsonToken() != '{') return false

        // A decode failure yields false instead of throwing to the caller.
        val value = runCatching {
            json.decodeObject(decodeToString())
        }.getOrNull() ?: return false

        // For example, a numeric code 700012006 or the string "700012006" matches, while a missing
        // code or any other value type gives false.
        return when (val code = value.fields["code"]) {
            is BamValue.NumberValue -> code.value in SESSION_EXPIRED_CODES
            is BamValue.Int64NumberValue -> code.value.toDoubleOrNull() in SESSION_EXPIRED_CODES
            is BamValue.StringValue -> code.value.toDoubleOrNull() in SESSION_EXPIRED_CODES
            else -> false
        }
    }

    private fun ByteArray.firstJsonToken(): Char? {
        for (byte in this) {
            // Bytes map directly to chars, which works because the whitespace set and the brace
            // are ASCII.
            val char = byte.toInt().toChar()
            if (char !in JSON_WHITESPACE) return char
        }
        return null
    }

    private companion object {
        const val MAX_SESSION_ERROR_BYTES = 64 * 1024
        val JSON_WHITESPACE = setOf(' ', '\t', '\r', '\n')
        val SESSION_EXPIRED_CODES = setOf(700012006.0)
    }
}
