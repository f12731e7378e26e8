/*
 * Asks for the message-sending nodes of a plugin within a space, as a two-key BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 获取插件发消息节点列表 */
public data class DeveloperApiGetWorkflowMessageNodesRequest(
    val spaceId: String? = null,
    val pluginId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("space_id" to bamValueOrNull(spaceId), "plugin_id" to bamValueOrNull(pluginId))

    public companion object {
        // Returns null only when json itself is null. space_id and plugin_id are looked up under
        // the same keys that toJson writes.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkflowMessageNodesRequest? = json?.let { DeveloperApiGetWorkflowMessageNodesRequest(spaceId = readString(json.fields["space_id"]), pluginId = readString(json.fields["plugin_id"])) }
    }
}
