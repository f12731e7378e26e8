/*
 * Models one session event as a flat set of optional fields and converts it to and from a BamValue
 * object. toJson emits twelve snake_case keys, and fromJson reads those same twelve keys. Strings
 * go through readString, and the nested start, delta, final and trace objects are passed to their
 * own fromJson functions through readObject. Nothing ties phase to which of start, delta or final
 * is set, so any combination is accepted, including all of them null.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class EventSessionEvent(
    public val phase: String? = null,
    public val sessionId: String? = null,
    public val seqNum: String? = null,
    public val eventId: String? = null,
    public val turnId: String? = null,
    public val start: EventSessionEventStart? = null,
    public val delta: EventSessionEventDelta? = null,
    public val final: EventSessionEventFinal? = null,
    public val clientMessageId: String? = null,
    public val parentSessionId: String? = null,
    public val sessionKind: String? = null,
    public val trace: EventTraceInfo? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the key fromJson reads. Adding a field means updating both maps and
     * the constructor.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "phase" to bamValueOrNull(phase),
        "session_id" to bamValueOrNull(sessionId),
        "seq_num" to bamValueOrNull(seqNum),
        "event_id" to bamValueOrNull(eventId),
        "turn_id" to bamValueOrNull(turnId),
        "start" to bamValueOrNull(start),
        "delta" to bamValueOrNull(delta),
        "final" to bamValueOrNull(final),
        "client_message_id" to bamValueOrNull(clientMessageId),
        "parent_session_id" to bamValueOrNull(parentSessionId),
        "session_kind" to bamValueOrNull(sessionKind),
        "trace" to bamValueOrNull(trace),
    )

    public companion object {
        // Returns null only when json is null. An empty object still yields an instance, with each
        // field set to whatever the read helpers return for an absent key.
        public fun fromJson(json: BamValue.ObjectValue?): EventSessionEvent? =
            json?.let {
                EventSessionEvent(
                    phase = readString(it.fields["phase"]),
                    sessionId = readString(it.fields["session_id"]),
                    seqNum = readString(it.fields["seq_num"]),
                    eventId = readString(it.fields["event_id"]),
                    turnId = readString(it.fields["turn_id"]),
                    start = readObject(it.fields["start"]) { value -> EventSessionEventStart.fromJson(value) },
                    delta = readObject(it.fields["delta"]) { value -> EventSessionEventDelta.fromJson(value) },
                    final = readObject(it.fields["final"]) { value -> EventSessionEventFinal.fromJson(value) },
                    clientMessageId = readString(it.fields["client_message_id"]),
                    parentSessionId = readString(it.fields["parent_session_id"]),
                    sessionKind = readString(it.fields["session_kind"]),
                    trace = readObject(it.fields["trace"]) { value -> EventTraceInfo.fromJson(value) },
                )
            }
    }
}
