/*
 * Sorts incoming realtime inputs into accepted, duplicate, gap or malformed outcomes. It keeps one
 * immutable state, held in a StateFlow, with per-stream last accepted sequences, pending recovery
 * ranges and a bounded quarantine list. classify computes a pure transition from the current state
 * and publishes it with compareAndSet. Malformed inputs and sequenced messages with bad keys or
 * non-positive sequences are quarantined. Duplicates leave state unchanged, gaps record recovery,
 * and accepted messages advance their stream and shrink or clear its recovery entry. Both stream
 * maps evict their least recently updated key once they exceed maxTrackedStreams.
 */
package com.elroren.runtime.realtime

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks per-stream realtime sequence state and quarantines malformed or invalid messages.
 */
class RealtimeProtocolClassifier<T>(
    private val quarantineCapacity: Int,
    private val maxQuarantinedPayloadChars: Int,
    private val maxTrackedStreams: Int,
    private val currentTimeMillis: () -> Long,
    private val maxQuarantinedEventChars: Int = 128,
    private val maxQuarantinedReasonChars: Int = 256,
    private val maxStreamKeyChars: Int = 256,
) {
    init {
        require(quarantineCapacity > 0) { "quarantineCapacity must be positive" }
        require(maxQuarantinedPayloadChars > 0) { "maxQuarantinedPayloadChars must be positive" }
        require(maxTrackedStreams > 0) { "maxTrackedStreams must be positive" }
        require(maxQuarantinedEventChars > 0) { "maxQuarantinedEventChars must be positive" }
        require(maxQuarantinedReasonChars > 0) { "maxQuarantinedReasonChars must be positive" }
        require(maxStreamKeyChars > 0) { "maxStreamKeyChars must be positive" }
    }

    private val mutableState = MutableStateFlow(RealtimeProtocolState())
    val state: StateFlow<RealtimeProtocolState> = mutableState.asStateFlow()

    fun classify(input: RealtimeProtocolInput<T>): RealtimeProtocolClassification<T> {
        // The clock is read once, before the retry loop, so every attempt stamps quarantine and
        // recovery entries with the same time.
        val observedAtMillis = currentTimeMillis()
        // Retry until the new state is applied atomically.
        while (true) {
            val current = mutableState.value
            val transition = transition(current, input, observedAtMillis)
            // transition only builds new values and never mutates the shared state, so recomputing
            // it after a lost race is harmless.
            if (mutableState.compareAndSet(current, transition.state)) return transition.classification
        }
    }

    /**
     * Replacing the whole state drops all sequence tracking, recovery entries and quarantine. A
     * classify call racing with this fails its compareAndSet and recomputes against the fresh
     * state.
     */
    fun reset() {
        mutableState.value = RealtimeProtocolState()
    }

    /**
     * A Malformed input with a blank reason is stored with a default reason text.
     */
    private fun transition(
        current: RealtimeProtocolState,
        input: RealtimeProtocolInput<T>,
        observedAtMillis: Long,
    ): ProtocolTransition<T> = when (input) {
        is RealtimeProtocolInput.Malformed -> quarantine(
            current = current,
            event = input.event,
            reason = input.reason.ifBlank { "malformed realtime message" },
            observedAtMillis = observedAtMillis,
        )
        is RealtimeProtocolInput.Message -> classifyMessage(current, input, observedAtMillis)
    }

    private fun classifyMessage(
        current: RealtimeProtocolState,
        input: RealtimeProtocolInput.Message<T>,
        observedAtMillis: Long,
    ): ProtocolTransition<T> {
        // Messages without a sequence are accepted as they are and never touch state, so they are
        // never checked for duplicates or gaps.
        val sequence = input.sequence ?: return ProtocolTransition(
            state = current,
            classification = RealtimeProtocolClassification.Accepted(
                event = input.event,
                value = input.value,
                sequence = null,
            ),
        )
        // The key is trimmed, so " a" and "a" share one stream. The length limit applies to the
        // trimmed key, and a null or all-whitespace key is quarantined.
        val streamKey = input.streamKey?.trim().orEmpty()
        if (streamKey.isEmpty()) {
            return quarantine(
                current = current,
                event = input.event,
                reason = "sequenced realtime message has no stream key",
                observedAtMillis = observedAtMillis,
            )
        }
        if (streamKey.length > maxStreamKeyChars) {
            return quarantine(
                current = current,
                event = input.event,
                reason = "realtime stream key exceeds the configured limit",
                observedAtMillis = observedAtMillis,
            )
        }
        if (sequence <= 0L) {
            return quarantine(
                current = current,
                event = input.event,
                reason = "realtime sequence must be positive",
                observedAtMillis = observedAtMillis,
            )
        }
        val expected = current.lastAcceptedSequences[streamKey]
        // With last accepted 5, sequence 3 or 5 is a Duplicate and the state is returned
        // unchanged.
        if (expected != null && sequence <= expected) {
            return ProtocolTransition(
                state = current,
                classification = RealtimeProtocolClassification.Duplicate(
                    event = input.event,
                    value = input.value,
                    sequence = sequence,
                    lastAcceptedSequence = expected,
                ),
            )
        }
        // With last accepted 5, sequence 8 yields Gap(expected 6, actual 8). The stream's last
        // accepted stays 5, so a later 6 is still accepted. At Long.MAX_VALUE the increment
        // saturates, so no larger sequence exists and every later message is a Duplicate.
        if (expected != null && sequence > expected.saturatedIncrement()) {
            val state = current.copy(
                recoveryNeeded = current.recoveryNeeded.withRecoveryNeeded(
                    streamKey = streamKey,
                    expectedSequence = expected.saturatedIncrement(),
                    observedSequence = sequence,
                    event = input.event,
                    observedAtMillis = observedAtMillis,
                ),
            )
            return ProtocolTransition(
                state = state,
                classification = RealtimeProtocolClassification.Gap(
                    event = input.event,
                    value = input.value,
                    expectedSequence = expected.saturatedIncrement(),
                    actualSequence = sequence,
                ),
            )
        }
        // Reached for the first message on a stream, where any positive sequence becomes the
        // baseline, or for exactly the next sequence.
        val acceptedSequences = current.lastAcceptedSequences.withAcceptedSequence(streamKey, sequence)
        val recoveryNeeded = current.recoveryNeeded.withAcceptedRecoverySequence(streamKey, sequence)
        val tracked = acceptedSequences.keys
        // Recovery entries whose stream was evicted from lastAcceptedSequences are dropped, so
        // recovery keys stay a subset of the tracked keys.
        val state = current.copy(
            lastAcceptedSequences = acceptedSequences,
            recoveryNeeded = recoveryNeeded.filterKeys(tracked::contains),
        )
        return ProtocolTransition(
            state = state,
            classification = RealtimeProtocolClassification.Accepted(
                event = input.event,
                value = input.value,
                sequence = sequence,
            ),
        )
    }

    private fun quarantine(
        current: RealtimeProtocolState,
        event: RealtimeEvent,
        reason: String,
        observedAtMillis: Long,
    ): ProtocolTransition<T> {
        // Event, payload and reason are truncated to their limits, but serviceId is stored as
        // given.
        val quarantined = RealtimeQuarantinedMessage(
            serviceId = event.serviceId,
            event = event.event.take(maxQuarantinedEventChars),
            payloadPreview = event.payload.take(maxQuarantinedPayloadChars),
            reason = reason.take(maxQuarantinedReasonChars),
            observedAtMillis = observedAtMillis,
        )
        // takeLast keeps only the newest entries: with capacity 3 and 3 already stored, adding one
        // drops the oldest.
        return ProtocolTransition(
            state = current.copy(
                quarantine = (current.quarantine + quarantined).takeLast(quarantineCapacity),
            ),
            classification = RealtimeProtocolClassification.Malformed(quarantined),
        )
    }

    private fun Map<String, Long>.withAcceptedSequence(
        streamKey: String,
        sequence: Long,
    ): Map<String, Long> = toMutableMap().apply {
        // Removing before putting moves the key to the end of the LinkedHashMap order.
        // keys.first() is then the least recently updated stream, which is evicted.
        remove(streamKey)
        put(streamKey, sequence)
        while (size > maxTrackedStreams) remove(keys.first())
    }

    private fun Map<String, RealtimeRecoveryNeeded>.withRecoveryNeeded(
        streamKey: String,
        expectedSequence: Long,
        observedSequence: Long,
        event: RealtimeEvent,
        observedAtMillis: Long,
    ): Map<String, RealtimeRecoveryNeeded> = toMutableMap().apply {
        // A repeated gap widens the existing range. For example, an entry of 6..8 plus a new gap
        // of 6..12 becomes 6..12, while the original serviceId, event and time are kept. Removing
        // before putting refreshes the key's eviction order.
        val current = get(streamKey)
        remove(streamKey)
        put(
            streamKey,
            if (current == null) {
                RealtimeRecoveryNeeded(
                    streamKey = streamKey,
                    expectedSequence = expectedSequence,
                    observedSequence = observedSequence,
                    serviceId = event.serviceId,
                    event = event.event,
                    observedAtMillis = observedAtMillis,
                )
            } else {
                current.copy(
                    expectedSequence = minOf(current.expectedSequence, expectedSequence),
                    observedSequence = maxOf(current.observedSequence, observedSequence),
                )
            },
        )
        while (size > maxTrackedStreams) remove(keys.first())
    }

    private fun Map<String, RealtimeRecoveryNeeded>.withAcceptedRecoverySequence(
        streamKey: String,
        acceptedSequence: Long,
    ): Map<String, RealtimeRecoveryNeeded> {
        // Streams without a recovery entry return the same map without copying. With recovery
        // 6..12, accepting 6 narrows the entry to 7..12, and accepting 12 removes it.
        val current = get(streamKey) ?: return this
        return toMutableMap().apply {
            if (acceptedSequence >= current.observedSequence) {
                remove(streamKey)
            } else {
                put(
                    streamKey,
                    current.copy(expectedSequence = acceptedSequence.saturatedIncrement()),
                )
            }
        }
    }

    /**
     * Pairs the proposed next state with the result handed back to the caller, so classify can
     * publish the one and return the other.
     */
    data class ProtocolTransition<T>(
        val state: RealtimeProtocolState,
        val classification: RealtimeProtocolClassification<T>,
    )
}

/**
 * Long.MAX_VALUE stays Long.MAX_VALUE instead of wrapping to Long.MIN_VALUE.
 */
private fun Long.saturatedIncrement(): Long = if (this == Long.MAX_VALUE) Long.MAX_VALUE else this + 1L
