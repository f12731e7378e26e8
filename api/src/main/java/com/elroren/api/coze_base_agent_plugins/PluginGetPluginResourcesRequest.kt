/*
 * Carries the parameters of a plugin-resources request and maps them to and from a BamValue
 * object. The key styles differ: pluginID uses that exact spelling and the string helpers, while
 * agent_id and project_id use snake_case keys and the int64 helpers. Renaming a key in toJson or
 * fromJson but not the other breaks the round trip.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PluginGetPluginResourcesRequest(
    val pluginID: String? = null,
    val state: PluginPluginResourceState? = null,
    val agentId: String? = null,
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "pluginID" to bamValueOrNull(pluginID),
        "state" to bamValueOrNull(state),
        "agent_id" to bamInt64NumberOrNull(agentId),
        "project_id" to bamInt64NumberOrNull(projectId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginGetPluginResourcesRequest? {
            // A null object yields a null request, not one with every field unset.
            if (json == null) return null
            return PluginGetPluginResourcesRequest(
                pluginID = readString(json.fields["pluginID"]),
                state = PluginPluginResourceState.fromJson(json.fields["state"]),
                agentId = readInt64(json.fields["agent_id"]),
                projectId = readInt64(json.fields["project_id"]),
            )
        }
    }
}
