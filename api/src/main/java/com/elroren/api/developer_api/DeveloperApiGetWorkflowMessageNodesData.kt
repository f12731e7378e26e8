/*
 * Describes one plugin's message-sending nodes: its id, plugin id, name and a list of
 * DeveloperApiNodeInfo entries. All of it is converted to and from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** 获取插件发消息节点数据 */
public data class DeveloperApiGetWorkflowMessageNodesData(
    val id: String? = null,
    val pluginId: String? = null,
    val name: String? = null,
    val messageNodes: List<DeveloperApiNodeInfo>? = null,
) : BamJsonSerializable {
    /**
     * Property names are written as snake_case keys, for example pluginId as plugin_id and
     * messageNodes as message_nodes. fromJson reads the same keys, so both sides must change
     * together or fields are lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("id" to bamValueOrNull(id), "plugin_id" to bamValueOrNull(pluginId), "name" to bamValueOrNull(name), "message_nodes" to bamValueOrNull(messageNodes))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkflowMessageNodesData? = json?.let { DeveloperApiGetWorkflowMessageNodesData(id = readString(json.fields["id"]), pluginId = readString(json.fields["plugin_id"]), name = readString(json.fields["name"]), messageNodes = readList(json.fields["message_nodes"]) { item -> readObject(item) { DeveloperApiNodeInfo.fromJson(it) } }) }
    }
}
