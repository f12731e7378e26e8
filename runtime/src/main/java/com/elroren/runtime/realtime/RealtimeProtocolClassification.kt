/*
 * Outcome of checking a realtime message against its sequence: accepted, a duplicate of an earlier
 * sequence, a gap beyond the expected one, or malformed and quarantined. Because T is covariant,
 * Malformed, typed Nothing, fits any classification.
 */
package com.elroren.runtime.realtime

sealed interface RealtimeProtocolClassification<out T> {
    /**
     * Only this case has a nullable sequence, so an accepted event may carry no sequence number.
     */
    data class Accepted<T>(
        val event: RealtimeEvent,
        val value: T,
        val sequence: Long?,
    ) : RealtimeProtocolClassification<T>

    data class Duplicate<T>(
        val event: RealtimeEvent,
        val value: T,
        val sequence: Long,
        val lastAcceptedSequence: Long,
    ) : RealtimeProtocolClassification<T>

    data class Gap<T>(
        val event: RealtimeEvent,
        val value: T,
        val expectedSequence: Long,
        val actualSequence: Long,
    ) : RealtimeProtocolClassification<T>

    data class Malformed(
        val message: RealtimeQuarantinedMessage,
    ) : RealtimeProtocolClassification<Nothing>
}
