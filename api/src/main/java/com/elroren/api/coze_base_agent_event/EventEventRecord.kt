/*
 * Converts an event record between Kotlin properties and a BamValue object, pairing each camelCase
 * property with a snake_case key. toJson and fromJson use the same eight keys, so a record written
 * by one can be read back by the other. The nested event and trace values are converted by
 * EventSessionEventFinal and EventTraceInfo.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class EventEventRecord(
    val id: String? = null,
    val sessionId: String? = null,
    val turnId: String? = null,
    val cursor: String? = null,
    val event: EventSessionEventFinal? = null,
    val clientMessageId: String? = null,
    val sessionKind: String? = null,
    val trace: EventTraceInfo? = null,
) : BamJsonSerializable {
  /**
   * These keys must match the ones read in fromJson; renaming a key on only one side breaks
   * round-tripping for that field.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "id" to bamValueOrNull(this.id),
      "session_id" to bamValueOrNull(this.sessionId),
      "turn_id" to bamValueOrNull(this.turnId),
      "cursor" to bamValueOrNull(this.cursor),
      "event" to bamValueOrNull(this.event),
      "client_message_id" to bamValueOrNull(this.clientMessageId),
      "session_kind" to bamValueOrNull(this.sessionKind),
      "trace" to bamValueOrNull(this.trace),
  )

  public companion object {
    // A null object gives a null record, not one with all defaults. The nested fields go through
    // readObject with a lambda that calls the nested type's own fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): EventEventRecord? = if (json == null) null
        else
        EventEventRecord(id = readString(json.fields["id"]),
        sessionId = readString(json.fields["session_id"]), turnId = readString(json.fields["turn_id"]),
        cursor = readString(json.fields["cursor"]), event = readObject(json.fields["event"]) { v ->
        EventSessionEventFinal.fromJson(v) }, clientMessageId =
        readString(json.fields["client_message_id"]), sessionKind =
        readString(json.fields["session_kind"]), trace = readObject(json.fields["trace"]) { v ->
        EventTraceInfo.fromJson(v) })
  }
}
