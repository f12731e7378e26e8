/*
 * Carries a node's id, type and title, and converts them to and from a JSON object under the keys
 * node_id, node_type and node_title.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiNodeInfo(
    val nodeId: String? = null,
    val nodeType: String? = null,
    val nodeTitle: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node_id" to bamValueOrNull(nodeId),
        "node_type" to bamValueOrNull(nodeType),
        "node_title" to bamValueOrNull(nodeTitle),
    )

    companion object {
        // Returns null when json is null. Otherwise readString reads each of the three fields from
        // its own key, so these keys must stay in step with toJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiNodeInfo? = json?.let {
            DeveloperApiNodeInfo(
                nodeId = readString(it.fields["node_id"]),
                nodeType = readString(it.fields["node_type"]),
                nodeTitle = readString(it.fields["node_title"]),
            )
        }
    }
}
