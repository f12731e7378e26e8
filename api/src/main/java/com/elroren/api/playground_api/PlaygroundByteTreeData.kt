/*
 * Wraps a list of tree nodes and converts it to and from a BamValue object under the single key
 * node.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 树形结构。
 */
data class PlaygroundByteTreeData(
    /** 树形节点列表 */
    val node: List<PlaygroundByteTreeItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node" to bamValueOrNull(node),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundByteTreeData? {
            json ?: return null
            // Each element of node is read as an object through PlaygroundByteTreeItem.fromJson,
            // and a null input object gives null before any field is read.
            return PlaygroundByteTreeData(
                node = json.fields["node"].readList { it.readObject { PlaygroundByteTreeItem.fromJson(it) } },
            )
        }
    }
}
