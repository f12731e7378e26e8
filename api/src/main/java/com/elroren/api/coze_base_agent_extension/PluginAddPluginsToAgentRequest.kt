/*
 * Carries a request to add several plugins to one agent, and maps it to and from the BamValue JSON
 * tree. Each entry of items is parsed by PluginPluginAddItem.fromJson.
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

public data class PluginAddPluginsToAgentRequest(
    public val agentId: String? = null,
    public val items: List<PluginPluginAddItem>? = null,
    public val scene: String? = null,
    public val clientType: String? = null,
) : BamJsonSerializable {
    public companion object {
        /**
         * Returns null for a null object. agent_id is read with readInt64 into a String, and items
         * are decoded element by element through readObject.
         */
        public fun fromJson(json: BamValue.ObjectValue?): PluginAddPluginsToAgentRequest? = json?.let {
            PluginAddPluginsToAgentRequest(
                agentId = readInt64(it.fields["agent_id"]),
                items = readList(it.fields["items"]) { item -> readObject(item) { value -> PluginPluginAddItem.fromJson(value) } },
                scene = readString(it.fields["scene"]),
                clientType = readString(it.fields["client_type"]),
            )
        }

    }

    /**
     * agent_id is written with bamInt64NumberOrNull to mirror readInt64. items, scene and
     * client_type pass through bamValueOrNull unchanged.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject("agent_id" to bamInt64NumberOrNull(agentId), "items" to bamValueOrNull(items), "scene" to bamValueOrNull(scene), "client_type" to bamValueOrNull(clientType),
        )
}
