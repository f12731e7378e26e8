/*
 * Wraps a list of nodes and converts it to and from a JSON object under the key node_list.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiNodeListData(
    val nodeList: List<DeveloperApiNode>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node_list" to bamValueOrNull(nodeList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiNodeListData? = json?.let {
            DeveloperApiNodeListData(
                nodeList = readList(it.fields["node_list"]) { v -> readObject(v) { DeveloperApiNode.fromJson(it) } },
            )
        }
    }
}
