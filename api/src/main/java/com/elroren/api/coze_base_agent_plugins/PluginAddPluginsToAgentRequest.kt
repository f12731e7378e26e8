/*
 * Request body for adding several plugins to one agent in a single call, converted to and from a
 * BamValue object. agent_id is held as a String but goes through the int64 helpers, items is a
 * list of PluginPluginAddItem, and scene is a plain string.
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
 * 批量添加插件到智能体
 */
data class PluginAddPluginsToAgentRequest(
    val agentId: String? = null,
    val items: List<PluginPluginAddItem>? = null,
    val scene: String? = null,
) : BamJsonSerializable {
    /**
     * Writes agent_id, items and scene, which are the same three keys that fromJson reads back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamInt64NumberOrNull(agentId),
        "items" to bamValueOrNull(items),
        "scene" to bamValueOrNull(scene),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginAddPluginsToAgentRequest? {
            // Returns null for a null object; otherwise each items element is unwrapped with
            // readObject and built by PluginPluginAddItem.fromJson.
            if (json == null) return null
            return PluginAddPluginsToAgentRequest(
                agentId = readInt64(json.fields["agent_id"]),
                items = readList(json.fields["items"]) { v -> readObject(v) { PluginPluginAddItem.fromJson(it) } },
                scene = readString(json.fields["scene"]),
            )
        }
    }
}
