/*
 * Converts one session event envelope between a Kotlin value and a BamValue JSON object, in both
 * directions. The envelope holds a processing time string, a type string and up to eighteen nested
 * event objects, one property each. toJson writes each property under a snake_case key, and
 * fromJson reads the same keys back, passing each nested object to that event class's own
 * fromJson. The two methods share these key strings and nothing else, so a value survives a round
 * trip only while both lists stay in step.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so any subset can be built with named
 * arguments; no code here checks that type agrees with which event property is filled, or limits
 * how many are set.
 */
data class EventSessionEventFinal(
    val processedAtMs: String? = null,
    val type: String? = null,
    val userMessageEvent: EventUserMessageEvent? = null,
    val agentMessageEvent: EventAgentMessageEvent? = null,
    val agentThinkingEvent: EventAgentThinkingEvent? = null,
    val agentToolUseEvent: EventAgentToolUseEvent? = null,
    val agentToolResultEvent: EventAgentToolResultEvent? = null,
    val agentMcpToolUseEvent: EventAgentMcpToolUseEvent? = null,
    val agentMcpToolResultEvent: EventAgentMcpToolResultEvent? = null,
    val agentCardEvent: EventAgentCardEvent? = null,
    val agentBackgroundTaskCreatedEvent: EventAgentBackgroundTaskCreatedEvent? = null,
    val sessionStatusRunningEvent: EventSessionStatusRunningEvent? = null,
    val sessionStatusIdleEvent: EventSessionStatusIdleEvent? = null,
    val sessionTurnStartEvent: EventSessionTurnStartEvent? = null,
    val sessionTurnEndEvent: EventSessionTurnEndEvent? = null,
    val sessionErrorEvent: EventSessionErrorEvent? = null,
    val agentContextCompactStartEvent: EventAgentContextCompactStartEvent? = null,
    val agentContextCompactEndEvent: EventAgentContextCompactEndEvent? = null,
    val spanModelRequestStartEvent: EventSpanModelRequestStartEvent? = null,
    val spanModelRequestEndEvent: EventSpanModelRequestEndEvent? = null
) : BamJsonSerializable {
    /**
     * Produces exactly twenty entries, one per property, each converted through bamValueOrNull;
     * what a null property becomes in the output is decided by that helper, not here.
     */
    override fun toJson(): BamValue.ObjectValue {
        // Each key here must be spelled exactly as in fromJson below; renaming one side alone
        // makes that field come back from a round trip as whatever readString or readObject gives
        // for a missing entry.
        return bamObject(
            "processed_at_ms" to processedAtMs.bamValueOrNull(),
            "type" to type.bamValueOrNull(),
            "user_message_event" to userMessageEvent.bamValueOrNull(),
            "agent_message_event" to agentMessageEvent.bamValueOrNull(),
            "agent_thinking_event" to agentThinkingEvent.bamValueOrNull(),
            "agent_tool_use_event" to agentToolUseEvent.bamValueOrNull(),
            "agent_tool_result_event" to agentToolResultEvent.bamValueOrNull(),
            "agent_mcp_tool_use_event" to agentMcpToolUseEvent.bamValueOrNull(),
            "agent_mcp_tool_result_event" to agentMcpToolResultEvent.bamValueOrNull(),
            "agent_card_event" to agentCardEvent.bamValueOrNull(),
            "agent_background_task_created_event" to agentBackgroundTaskCreatedEvent.bamValueOrNull(),
            "session_status_running_event" to sessionStatusRunningEvent.bamValueOrNull(),
            "session_status_idle_event" to sessionStatusIdleEvent.bamValueOrNull(),
            "session_turn_start_event" to sessionTurnStartEvent.bamValueOrNull(),
            "session_turn_end_event" to sessionTurnEndEvent.bamValueOrNull(),
            "session_error_event" to sessionErrorEvent.bamValueOrNull(),
            "agent_context_compact_start_event" to agentContextCompactStartEvent.bamValueOrNull(),
            "agent_context_compact_end_event" to agentContextCompactEndEvent.bamValueOrNull(),
            "span_model_request_start_event" to spanModelRequestStartEvent.bamValueOrNull(),
            "span_model_request_end_event" to spanModelRequestEndEvent.bamValueOrNull()
        )
    }

    /**
     * Parsing lives in the companion so callers can turn an object into an envelope without an
     * instance, as the nested event classes do for their own fields.
     */
    companion object {
        /**
         * Takes a possibly null object and returns a possibly null envelope, so an absent parent
         * field maps straight through.
         */
        fun fromJson(json: BamValue.ObjectValue?): EventSessionEventFinal? {
            if (json == null) {
                // A null input gives null rather than an envelope with every property unset.
                return null
            }
            // Arguments are positional and must follow the constructor's declaration order;
            // processedAtMs and type are both strings, so swapping the first two lines would still
            // compile but fill each property with the other's value.
            return EventSessionEventFinal(
                readString(json.fields["processed_at_ms"]),
                readString(json.fields["type"]),
                readObject(json.fields["user_message_event"]) { EventUserMessageEvent.fromJson(it) },
                readObject(json.fields["agent_message_event"]) { EventAgentMessageEvent.fromJson(it) },
                readObject(json.fields["agent_thinking_event"]) { EventAgentThinkingEvent.fromJson(it) },
                readObject(json.fields["agent_tool_use_event"]) { EventAgentToolUseEvent.fromJson(it) },
                readObject(json.fields["agent_tool_result_event"]) { EventAgentToolResultEvent.fromJson(it) },
                readObject(json.fields["agent_mcp_tool_use_event"]) { EventAgentMcpToolUseEvent.fromJson(it) },
                readObject(json.fields["agent_mcp_tool_result_event"]) { EventAgentMcpToolResultEvent.fromJson(it) },
                readObject(json.fields["agent_card_event"]) { EventAgentCardEvent.fromJson(it) },
                readObject(json.fields["agent_background_task_created_event"]) { EventAgentBackgroundTaskCreatedEvent.fromJson(it) },
                readObject(json.fields["session_status_running_event"]) { EventSessionStatusRunningEvent.fromJson(it) },
                readObject(json.fields["session_status_idle_event"]) { EventSessionStatusIdleEvent.fromJson(it) },
                readObject(json.fields["session_turn_start_event"]) { EventSessionTurnStartEvent.fromJson(it) },
                readObject(json.fields["session_turn_end_event"]) { EventSessionTurnEndEvent.fromJson(it) },
                readObject(json.fields["session_error_event"]) { EventSessionErrorEvent.fromJson(it) },
                readObject(json.fields["agent_context_compact_start_event"]) { EventAgentContextCompactStartEvent.fromJson(it) },
                readObject(json.fields["agent_context_compact_end_event"]) { EventAgentContextCompactEndEvent.fromJson(it) },
                readObject(json.fields["span_model_request_start_event"]) { EventSpanModelRequestStartEvent.fromJson(it) },
                readObject(json.fields["span_model_request_end_event"]) { EventSpanModelRequestEndEvent.fromJson(it) }
            )
        }
    }
}
