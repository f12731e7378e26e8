/*
 * Holds an interrupt id, a string payload and trace info for a user resume input, and maps them to
 * and from a BamValue object using the same three snake_case keys in toJson and fromJson.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionUserResumeInputEvent(
  val interruptId: String? = null,
  val payload: String? = null,
  val trace: EventTraceInfo? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "interrupt_id" to interruptId.bamValueOrNull(),
    "payload" to payload.bamValueOrNull(),
    "trace" to trace.bamValueOrNull(),
  )

  companion object {
    // Gives null for a null json. Otherwise readString reads the two strings, and
    // EventTraceInfo.fromJson parses the trace object.
    fun fromJson(json: BamValue.ObjectValue?): SessionUserResumeInputEvent? = json?.let {
      SessionUserResumeInputEvent(
        interruptId = it.fields["interrupt_id"].readString(),
        payload = it.fields["payload"].readString(),
        trace = it.fields["trace"].readObject { value -> EventTraceInfo.fromJson(value) },
      )
    }
  }
}
