/*
 * Holds one agent tool-use event as four optional strings and maps it to and from a BamValue
 * object, with toJson and fromJson sharing the same snake_case keys.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventAgentToolUseEvent(
  val toolId: String? = null,
  val toolUseId: String? = null,
  val name: String? = null,
  val arguments: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "tool_id" to bamValueOrNull(this.toolId),
    "tool_use_id" to bamValueOrNull(this.toolUseId),
    "name" to bamValueOrNull(this.name),
    "arguments" to bamValueOrNull(this.arguments),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): EventAgentToolUseEvent? {
      // A null object yields a null event, not an event whose fields are all null.
      json ?: return null
      return EventAgentToolUseEvent(
        toolId = readString(json.fields["tool_id"]),
        toolUseId = readString(json.fields["tool_use_id"]),
        name = readString(json.fields["name"]),
        arguments = readString(json.fields["arguments"]),
      )
    }
  }
}
