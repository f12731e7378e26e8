/*
 * Models one result entry from adding a plugin to an agent, and converts it to and from the
 * BamValue JSON tree. fromJson reads each snake_case key into a nullable property, and toJson
 * writes the same keys back. A key renamed in one method must be renamed in the other. Nested
 * setup actions are delegated to PluginPluginSetupAction.fromJson.
 */
package com.elroren.api.coze_base_agent_extension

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
 * Every property defaults to null, so a value built from partial JSON or by hand leaves absent
 * fields null. The four id fields are typed String even though they are read with readInt64.
 */
public data class PluginAddPluginToAgentData(
    public val agentId: String? = null,
    public val pluginId: String? = null,
    public val targetReleaseId: String? = null,
    public val effectiveReleaseId: String? = null,
    public val enableStatus: String? = null,
    public val prepareStatus: String? = null,
    public val connectionStatus: String? = null,
    public val setupActions: List<PluginPluginSetupAction>? = null,
    public val resultMessageId: String? = null,
    public val blockedReason: String? = null,
) : BamJsonSerializable {
    public companion object {
        /**
         * A null input gives null, not an instance with every field null. Each setup_actions
         * element goes through readObject before PluginPluginSetupAction.fromJson sees it.
         */
        public fun fromJson(json: BamValue.ObjectValue?): PluginAddPluginToAgentData? = json?.let {
            PluginAddPluginToAgentData(
                agentId = readInt64(it.fields["agent_id"]),
                pluginId = readInt64(it.fields["plugin_id"]),
                targetReleaseId = readInt64(it.fields["target_release_id"]),
                effectiveReleaseId = readInt64(it.fields["effective_release_id"]),
                enableStatus = readString(it.fields["enable_status"]),
                prepareStatus = readString(it.fields["prepare_status"]),
                connectionStatus = readString(it.fields["connection_status"]),
                setupActions = readList(it.fields["setup_actions"]) { item -> readObject(item) { value -> PluginPluginSetupAction.fromJson(value) } },
                resultMessageId = readString(it.fields["result_message_id"]),
                blockedReason = readString(it.fields["blocked_reason"]),
            )
        }

    }

    /**
     * The id fields are written with bamInt64NumberOrNull to mirror the readInt64 calls in
     * fromJson. Every other field, including the nested setup action list, goes through
     * bamValueOrNull. Keep each reader and writer pair matched when changing a field's type.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject("agent_id" to bamInt64NumberOrNull(agentId), "plugin_id" to bamInt64NumberOrNull(pluginId), "target_release_id" to bamInt64NumberOrNull(targetReleaseId), "effective_release_id" to bamInt64NumberOrNull(effectiveReleaseId), "enable_status" to bamValueOrNull(enableStatus), "prepare_status" to bamValueOrNull(prepareStatus), "connection_status" to bamValueOrNull(connectionStatus), "setup_actions" to bamValueOrNull(setupActions), "result_message_id" to bamValueOrNull(resultMessageId), "blocked_reason" to bamValueOrNull(blockedReason),
        )
}
