/*
 * Carries the agent and plugin ids that serve as the payload of a remove-plugin-from-agent
 * response, and maps them to and from a BAM object.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PluginRemovePluginFromAgentData(
    val agentId: String? = null,
    val pluginId: String? = null,
) : BamJsonSerializable {
    /**
     * Both ids stay strings in memory but are written as 64-bit numbers and read back with
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to agentId.bamInt64NumberOrNull(),
        "plugin_id" to pluginId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginRemovePluginFromAgentData? {
            // A null object yields null instead of an empty payload.
            json ?: return null
            return PluginRemovePluginFromAgentData(
                json.fields["agent_id"].readInt64(),
                json.fields["plugin_id"].readInt64(),
            )
        }
    }
}
