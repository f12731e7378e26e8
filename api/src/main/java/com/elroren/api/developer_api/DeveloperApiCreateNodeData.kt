/*
 * Wraps the optional node returned when a node is created, converting it to and from the shared
 * BamValue object form.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class DeveloperApiCreateNodeData(public val node: DeveloperApiNode? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node" to bamValueOrNull(node),
    )

    public companion object {
        // A null input object yields null, while a missing "node" field yields an instance whose
        // node is null.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateNodeData? = json?.let {
            DeveloperApiCreateNodeData(
                node = readObject(it.fields["node"]) { item -> DeveloperApiNode.fromJson(item) },
            )
        }
    }
}
