/*
 * Bundles the settings sent to update an OpenClaw project (project id, selected model id, version
 * and channel updates) and converts them to and from a snake_case JSON object. Nested values are
 * handled by their own types: version by AgentOpenClawVersionType and each channel by
 * AgentOpenClawChannelUpdate.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AgentUpdateOpenClawSettingsRequest(
    public val projectId: String? = null,
    public val selectedModelId: String? = null,
    public val version: AgentOpenClawVersionType? = null,
    public val channels: List<AgentOpenClawChannelUpdate>? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "selected_model_id" to bamValueOrNull(selectedModelId),
        "version" to bamValueOrNull(version),
        "channels" to bamValueOrNull(channels),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AgentUpdateOpenClawSettingsRequest? {
            if (json == null) return null
            // The channel entries are unwrapped with readObject before
            // AgentOpenClawChannelUpdate.fromJson, whereas version passes the raw field value
            // straight to AgentOpenClawVersionType.fromJson.
            return AgentUpdateOpenClawSettingsRequest(
                projectId = readString(json.fields["project_id"]),
                selectedModelId = readString(json.fields["selected_model_id"]),
                version = AgentOpenClawVersionType.fromJson(json.fields["version"]),
                channels = readList(json.fields["channels"]) { readObject(it, AgentOpenClawChannelUpdate::fromJson) },
            )
        }
    }
}
