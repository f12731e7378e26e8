/*
 * Holds the node list carried in an update-node reply and converts it to and from a BamValue
 * object under the key node_list. fromJson passes each list element through readObject to
 * DeveloperApiNode.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiUpdateNodeData(
    val nodeList: List<DeveloperApiNode>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "node_list" to bamValueOrNull(nodeList)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateNodeData? {
    // A missing object gives null rather than an empty instance.
    if (json == null) return null

    return DeveloperApiUpdateNodeData(
        nodeList = readList(json.fields["node_list"]) { value ->
            readObject(value) { DeveloperApiNode.fromJson(it) }
        }
    )
}

    }
}
