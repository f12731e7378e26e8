/*
 * Carries a flat set of optional string values attached to a developer API message and converts it
 * to and from a BamValue object. toJson writes each property under a snake_case key, and the
 * companion fromJson reads the same keys back, so the two key lists must stay in step for a round
 * trip to keep every value. No state is shared; each call builds a fresh object or instance.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * All 22 properties are nullable strings defaulting to null, so callers may set any subset by name
 * and leave the rest empty.
 */
data class DeveloperApiExtraInfo(
    val localMessageId: String? = null,
    val inputTokens: String? = null,
    val outputTokens: String? = null,
    val token: String? = null,
    val pluginStatus: String? = null,
    val timeCost: String? = null,
    val workflowTokens: String? = null,
    val botState: String? = null,
    val pluginRequest: String? = null,
    val toolName: String? = null,
    val plugin: String? = null,
    val mockHitInfo: String? = null,
    val logId: String? = null,
    val streamId: String? = null,
    val messageTitle: String? = null,
    val streamPluginRunning: String? = null,
    val newSectionId: String? = null,
    val removeQueryId: String? = null,
    val executeDisplayName: String? = null,
    val taskType: String? = null,
    val referFormat: String? = null,
    val callId: String? = null
) : BamJsonSerializable {
    /**
     * Keys here are the wire names; renaming one without changing the matching key in fromJson
     * means that value is lost after a round trip.
     */
    override fun toJson(): BamValue.ObjectValue {
        // The pairs follow constructor order, which keeps this list easy to check against the
        // positional list in fromJson.
        return bamObject(
                "local_message_id" to bamValueOrNull(localMessageId),
                "input_tokens" to bamValueOrNull(inputTokens),
                "output_tokens" to bamValueOrNull(outputTokens),
                "token" to bamValueOrNull(token),
                "plugin_status" to bamValueOrNull(pluginStatus),
                "time_cost" to bamValueOrNull(timeCost),
                "workflow_tokens" to bamValueOrNull(workflowTokens),
                "bot_state" to bamValueOrNull(botState),
                "plugin_request" to bamValueOrNull(pluginRequest),
                "tool_name" to bamValueOrNull(toolName),
                "plugin" to bamValueOrNull(plugin),
                "mock_hit_info" to bamValueOrNull(mockHitInfo),
                "log_id" to bamValueOrNull(logId),
                "stream_id" to bamValueOrNull(streamId),
                "message_title" to bamValueOrNull(messageTitle),
                "stream_plugin_running" to bamValueOrNull(streamPluginRunning),
                "new_section_id" to bamValueOrNull(newSectionId),
                "remove_query_id" to bamValueOrNull(removeQueryId),
                "execute_display_name" to bamValueOrNull(executeDisplayName),
                "task_type" to bamValueOrNull(taskType),
                "refer_format" to bamValueOrNull(referFormat),
                "call_id" to bamValueOrNull(callId)
        )
    }

    companion object {
        /**
         * A null object yields null rather than an instance with every property null, so callers
         * can tell an absent block from an empty one.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiExtraInfo? {
            if (json == null) {
                return null
            }
            // Arguments are passed by position, so they must follow constructor order; if
            // inputTokens and outputTokens were swapped in the class, the text under input_tokens
            // would land in outputTokens.
            return DeveloperApiExtraInfo(
                    readString(json.fields["local_message_id"]),
                    readString(json.fields["input_tokens"]),
                    readString(json.fields["output_tokens"]),
                    readString(json.fields["token"]),
                    readString(json.fields["plugin_status"]),
                    readString(json.fields["time_cost"]),
                    readString(json.fields["workflow_tokens"]),
                    readString(json.fields["bot_state"]),
                    readString(json.fields["plugin_request"]),
                    readString(json.fields["tool_name"]),
                    readString(json.fields["plugin"]),
                    readString(json.fields["mock_hit_info"]),
                    readString(json.fields["log_id"]),
                    readString(json.fields["stream_id"]),
                    readString(json.fields["message_title"]),
                    readString(json.fields["stream_plugin_running"]),
                    readString(json.fields["new_section_id"]),
                    readString(json.fields["remove_query_id"]),
                    readString(json.fields["execute_display_name"]),
                    readString(json.fields["task_type"]),
                    readString(json.fields["refer_format"]),
                    readString(json.fields["call_id"])
            )
        }
    }
}
