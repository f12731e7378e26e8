/*
 * Request body naming the agent and plugin to unlink. Its properties and key mapping are identical
 * to PluginRemovePluginFromAgentData, so a key change in one should be mirrored in the other.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PluginRemovePluginFromAgentRequest(
    val agentId: String? = null,
    val pluginId: String? = null,
) : BamJsonSerializable {
    /**
     * The ids are strings here but are sent as 64-bit numbers through bamInt64NumberOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to agentId.bamInt64NumberOrNull(),
        "plugin_id" to pluginId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginRemovePluginFromAgentRequest? {
            json ?: return null
            // Positional arguments: agent_id must come first to match agentId.
            return PluginRemovePluginFromAgentRequest(
                json.fields["agent_id"].readInt64(),
                json.fields["plugin_id"].readInt64(),
            )
        }
    }
}
