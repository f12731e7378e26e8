/*
 * Holds the start record of a session event as a data class that converts to and from a BamValue
 * object. It carries the same five agent payload fields under the same keys as
 * EventSessionEventDelta, but pairs them with startedAtMs and type rather than a delta type and
 * part index. toJson and fromJson must use matching key strings for a round trip.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * startedAtMs is kept as a String and read with readString, not as a number; every field defaults
 * to null.
 */
data class EventSessionEventStart(
  val startedAtMs: String? = null,
  val type: String? = null,
  val agentMessage: EventAgentMessageEvent? = null,
  val agentThinking: EventAgentThinkingEvent? = null,
  val agentToolUse: EventAgentToolUseEvent? = null,
  val agentToolResult: EventAgentToolResultEvent? = null,
  val agentMcpToolUse: EventAgentMcpToolUseEvent? = null,
) : BamJsonSerializable {
  /**
   * Each key is the snake_case form of its property name, for example startedAtMs becomes
   * started_at_ms.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "started_at_ms" to startedAtMs.bamValueOrNull(),
    "type" to type.bamValueOrNull(),
    "agent_message" to agentMessage.bamValueOrNull(),
    "agent_thinking" to agentThinking.bamValueOrNull(),
    "agent_tool_use" to agentToolUse.bamValueOrNull(),
    "agent_tool_result" to agentToolResult.bamValueOrNull(),
    "agent_mcp_tool_use" to agentMcpToolUse.bamValueOrNull(),
  )

  companion object {
    // Returns null for a null object; otherwise it reads each key and hands nested payloads to
    // their own fromJson through readObject.
    fun fromJson(json: BamValue.ObjectValue?): EventSessionEventStart? {
      return if (json == null) {
        null
      } else {
        EventSessionEventStart(
          startedAtMs = json.fields["started_at_ms"].readString(),
          type = json.fields["type"].readString(),
          agentMessage = json.fields["agent_message"].readObject { EventAgentMessageEvent.fromJson(it) },
          agentThinking = json.fields["agent_thinking"].readObject { EventAgentThinkingEvent.fromJson(it) },
          agentToolUse = json.fields["agent_tool_use"].readObject { EventAgentToolUseEvent.fromJson(it) },
          agentToolResult = json.fields["agent_tool_result"].readObject { EventAgentToolResultEvent.fromJson(it) },
          agentMcpToolUse = json.fields["agent_mcp_tool_use"].readObject { EventAgentMcpToolUseEvent.fromJson(it) }
        )
      }
    }
  }
}
