/*
 * Wraps a list of nodes from a link update and converts it to and from a BamValue object under the
 * "node_list" key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiUpdateLinkData(
    val nodeList: List<DeveloperApiNode>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node_list" to bamValueOrNull(nodeList),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateLinkData? {
            if (json == null) return null
            return DeveloperApiUpdateLinkData(
                nodeList = readList(json.fields["node_list"]) {
    readObject(it) { o -> DeveloperApiNode.fromJson(o) }
}
            )
        }
    }
}
