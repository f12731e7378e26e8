/*
 * Models the events a streamed HTTP exchange can report: response headers with status and trace,
 * raw body chunks, byte progress, completion with trace and metrics, or a failure wrapping a
 * network error. Because the interface is sealed, a when over it can cover every case without an
 * else branch.
 */
package com.elroren.runtime.network

sealed interface CozeHttpStreamEvent {
    data class Headers(
        val statusCode: Int,
        val headers: Map<String, List<String>>,
        val trace: CozeNetworkTrace,
    ) : CozeHttpStreamEvent

    data class Chunk(val bytes: ByteArray) : CozeHttpStreamEvent {
        // Compares the bytes by content rather than by array reference.
        override fun equals(other: Any?): Boolean =
            this === other || other is Chunk && bytes.contentEquals(other.bytes)

        /**
         * Hashes by content so chunks that are equal under equals also hash alike.
         */
        override fun hashCode(): Int = bytes.contentHashCode()
    }

    /**
     * totalBytes is nullable, so consumers must handle a missing total.
     */
    data class Progress(
        val transferredBytes: Long,
        val totalBytes: Long?,
    ) : CozeHttpStreamEvent

    data class Complete(
        val trace: CozeNetworkTrace,
        val metrics: CozeNetworkMetrics?,
    ) : CozeHttpStreamEvent

    data class Failure(
        val error: CozeNetworkError,
    ) : CozeHttpStreamEvent
}
