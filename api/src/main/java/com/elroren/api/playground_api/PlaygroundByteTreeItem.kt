/*
 * Maps a tree node's name and id to and from a Bam object. It uses the snake-case keys node_name
 * and node_id in both directions, so fromJson reads back what toJson writes.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundByteTreeItem(
    val nodeName: String? = null,
    val nodeId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "node_name" to bamValueOrNull(nodeName),
            "node_id" to bamValueOrNull(nodeId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundByteTreeItem? {
            // A null object gives a null item, not an item whose two fields are both null.
            if (json == null) {
                return null
            }

            return PlaygroundByteTreeItem(
                nodeName = readString(json.fields["node_name"]),
                nodeId = readString(json.fields["node_id"]),
            )
        }
    }
}
