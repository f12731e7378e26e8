/*
 * Holds a page of shortcut-available nodes and a has_more flag, and serializes it to and from a
 * BamValue object under snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundGetShortcutAvailNodesData(
    val hasMore: Boolean? = null,
    val nodes: List<PlaygroundShortcutAvailNodes>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "has_more" to bamValueOrNull(this.hasMore),
        "nodes" to bamValueOrNull(this.nodes)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetShortcutAvailNodesData? {
            return if (json == null) null else PlaygroundGetShortcutAvailNodesData(
                hasMore = readBoolean(json.fields["has_more"]),
                nodes = readList(json.fields["nodes"]) { it -> readObject(it) { PlaygroundShortcutAvailNodes.fromJson(it) } }
            )
        }
    }
}
