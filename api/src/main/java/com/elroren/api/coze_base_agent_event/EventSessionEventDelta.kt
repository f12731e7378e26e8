/*
 * Holds one delta record of a session event stream as a data class that converts to and from a
 * BamValue object. toJson writes each property under a snake_case key, and fromJson reads the same
 * keys back. The two key lists must stay in step for a value to survive a round trip. The five
 * agent payloads are nested objects, and each is parsed by its own type's fromJson.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can carry only the payload one event needs;
 * nothing here checks that the set payload matches deltaEventType.
 */
data class EventSessionEventDelta(
  val deltaEventType: String? = null,
  val contentPartIndex: Double? = null,
  val agentMessage: EventAgentMessageEvent? = null,
  val agentThinking: EventAgentThinkingEvent? = null,
  val agentToolUse: EventAgentToolUseEvent? = null,
  val agentToolResult: EventAgentToolResultEvent? = null,
  val agentMcpToolUse: EventAgentMcpToolUseEvent? = null,
) : BamJsonSerializable {
  /**
   * Each key is the snake_case form of its property name, for example contentPartIndex becomes
   * content_part_index; fromJson below uses the same strings.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "delta_event_type" to deltaEventType.bamValueOrNull(),
    "content_part_index" to contentPartIndex.bamValueOrNull(),
    "agent_message" to agentMessage.bamValueOrNull(),
    "agent_thinking" to agentThinking.bamValueOrNull(),
    "agent_tool_use" to agentToolUse.bamValueOrNull(),
    "agent_tool_result" to agentToolResult.bamValueOrNull(),
    "agent_mcp_tool_use" to agentMcpToolUse.bamValueOrNull(),
  )

  companion object {
    // A null object yields null rather than an empty instance.
    fun fromJson(json: BamValue.ObjectValue?): EventSessionEventDelta? {
      return if (json == null) {
        null
      } else {
        // Each field is looked up by key, and the readObject lambda hands nested payloads to their
        // own fromJson.
        EventSessionEventDelta(
          deltaEventType = json.fields["delta_event_type"].readString(),
          contentPartIndex = json.fields["content_part_index"].readDouble(),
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
