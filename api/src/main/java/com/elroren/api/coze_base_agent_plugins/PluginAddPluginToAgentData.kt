/*
 * Holds one entry of the batch-add response's data list and converts it to and from a BamValue
 * object tree. toJson writes each property under a snake_case key, and fromJson reads the same
 * keys back, so the two key lists must stay in step for a round trip to work. The four ID
 * properties are Strings in Kotlin, yet they pass through the int64 helpers in both directions.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every field is optional and defaults to null, so a caller can build an instance with only the
 * fields it has.
 */
data class PluginAddPluginToAgentData(
    val agentId: String? = null,
    val pluginId: String? = null,
    val targetReleaseId: String? = null,
    val effectiveReleaseId: String? = null,
    val enableStatus: String? = null,
    val prepareStatus: String? = null,
    val connectionStatus: String? = null,
    val setupActions: List<PluginPluginSetupAction>? = null,
    val resultMessageId: String? = null,
    val blockedReason: String? = null,
) : BamJsonSerializable {
    /**
     * Writes the four ID keys through bamInt64NumberOrNull, and every other key, including the
     * setup_actions list, through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamInt64NumberOrNull(agentId),
        "plugin_id" to bamInt64NumberOrNull(pluginId),
        "target_release_id" to bamInt64NumberOrNull(targetReleaseId),
        "effective_release_id" to bamInt64NumberOrNull(effectiveReleaseId),
        "enable_status" to bamValueOrNull(enableStatus),
        "prepare_status" to bamValueOrNull(prepareStatus),
        "connection_status" to bamValueOrNull(connectionStatus),
        "setup_actions" to bamValueOrNull(setupActions),
        "result_message_id" to bamValueOrNull(resultMessageId),
        "blocked_reason" to bamValueOrNull(blockedReason),
    )
    companion object {
        // Rebuilds the data from an object tree, looking up each field by the same key that toJson
        // writes.
        fun fromJson(json: BamValue.ObjectValue?): PluginAddPluginToAgentData? {
            // A null input gives null rather than an instance whose fields are all empty.
            if (json == null) return null
            // setup_actions is read as a list, and each element is unwrapped with readObject and
            // passed to PluginPluginSetupAction.fromJson.
            return PluginAddPluginToAgentData(
                agentId = readInt64(json.fields["agent_id"]),
                pluginId = readInt64(json.fields["plugin_id"]),
                targetReleaseId = readInt64(json.fields["target_release_id"]),
                effectiveReleaseId = readInt64(json.fields["effective_release_id"]),
                enableStatus = readString(json.fields["enable_status"]),
                prepareStatus = readString(json.fields["prepare_status"]),
                connectionStatus = readString(json.fields["connection_status"]),
                setupActions = readList(json.fields["setup_actions"]) { v -> readObject(v) { PluginPluginSetupAction.fromJson(it) } },
                resultMessageId = readString(json.fields["result_message_id"]),
                blockedReason = readString(json.fields["blocked_reason"]),
            )
        }
    }
}
