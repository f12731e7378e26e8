/*
 * Turns a protocol classification into a reportable issue. Accepted messages give null; the other
 * cases copy the service id, the event and the sequence details. Text fields are cut to fixed caps
 * so that one oversized message cannot bloat a report.
 */
@file:JvmName("RealtimeProtocolIssueKt")

package com.elroren.runtime.realtime

/**
 * The caps are applied with take, so shorter strings pass through unchanged.
 */
private const val MAX_EVENT_CHARS: Int = 128

private const val MAX_REASON_CHARS: Int = 256

private const val MAX_STREAM_KEY_CHARS: Int = 256

/**
 * A Malformed result never gets a stream key or sequences, even when streamKey is passed.
 */
fun RealtimeProtocolClassification<*>.toProtocolIssue(streamKey: String? = null): RealtimeProtocolIssue? =
    when (this) {
        is RealtimeProtocolClassification.Accepted -> null

        is RealtimeProtocolClassification.Malformed -> RealtimeProtocolIssue(
            kind = RealtimeProtocolIssueKind.Malformed,
            serviceId = message.serviceId,
            event = message.event.take(MAX_EVENT_CHARS),
            reason = message.reason.take(MAX_REASON_CHARS),
        )

        is RealtimeProtocolClassification.Duplicate<*> -> RealtimeProtocolIssue(
            kind = RealtimeProtocolIssueKind.Duplicate,
            serviceId = event.serviceId,
            event = event.event.take(MAX_EVENT_CHARS),
            streamKey = streamKey?.take(MAX_STREAM_KEY_CHARS),
            // The sequence that would have been accepted next.
            expectedSequence = lastAcceptedSequence.saturatedIncrementForIssue(),
            actualSequence = sequence,
        )

        is RealtimeProtocolClassification.Gap<*> -> RealtimeProtocolIssue(
            kind = RealtimeProtocolIssueKind.Gap,
            serviceId = event.serviceId,
            event = event.event.take(MAX_EVENT_CHARS),
            streamKey = streamKey?.take(MAX_STREAM_KEY_CHARS),
            expectedSequence = expectedSequence,
            actualSequence = actualSequence,
        )
    }

/**
 * Keeps the Duplicate expected value from wrapping. A last accepted sequence of Long.MAX_VALUE
 * reports MAX_VALUE, not MIN_VALUE, while 41 reports 42.
 */
private fun Long.saturatedIncrementForIssue(): Long =
    if (this == Long.MAX_VALUE) Long.MAX_VALUE else this + 1L
