/*
 * Represents one failed network call as a value with its kind, message, optional codes, headers,
 * raw body bytes and trace, and reports it to observability as runtime error metadata. It writes
 * out equals and hashCode so that two errors with the same body bytes compare equal and hash
 * alike.
 */
package com.elroren.runtime.network

import com.elroren.runtime.observability.RuntimeErrorMetadata
import com.elroren.runtime.observability.RuntimeErrorMetadataProvider

data class CozeNetworkError(
    val kind: CozeNetworkErrorKind,
    val message: String,
    val statusCode: Int? = null,
    val platformCode: Int? = null,
    val responseHeaders: Map<String, List<String>> = emptyMap(),
    val responseBody: ByteArray = ByteArray(0),
    val trace: CozeNetworkTrace = CozeNetworkTrace(),
) : RuntimeErrorMetadataProvider {
    /**
     * Built anew on each read, so it always reflects the current kind, platform code and trace;
     * the platform code becomes a string, or stays null when absent.
     */
    override val errorMetadata: RuntimeErrorMetadata
        get() = RuntimeErrorMetadata(
            category = kind.toRuntimeErrorCategory(),
            platformCode = platformCode?.toString(),
            requestId = trace.requestId,
        )

    // The body is compared by content, not by array identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CozeNetworkError) return false
        return kind == other.kind &&
            message == other.message &&
            statusCode == other.statusCode &&
            platformCode == other.platformCode &&
            responseHeaders == other.responseHeaders &&
            responseBody.contentEquals(other.responseBody) &&
            trace == other.trace
    }

    override fun hashCode(): Int {
        var result = kind.hashCode()
        result = 31 * result + message.hashCode()
        // A null code and a code of 0 add the same term, which is allowed because equal hashes
        // need not mean equal errors.
        result = 31 * result + (statusCode ?: 0)
        result = 31 * result + (platformCode ?: 0)
        result = 31 * result + responseHeaders.hashCode()
        result = 31 * result + responseBody.contentHashCode()
        result = 31 * result + trace.hashCode()
        return result
    }
}
