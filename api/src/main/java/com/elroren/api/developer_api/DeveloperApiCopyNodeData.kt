/*
 * Wraps a single node in a Bam object under the key "node", and leaves the node's own fields to
 * DeveloperApiNode for both writing and parsing.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 数据
 *
 */
data class DeveloperApiCopyNodeData(
    // 节点的各项信息
    val node: DeveloperApiNode? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node" to node.bamValueOrNull(),
    )

    companion object {
        /**
         * Parses [DeveloperApiCopyNodeData] from Bam object.
         *
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCopyNodeData? = json?.let {
            DeveloperApiCopyNodeData(
                node = it.fields["node"].readObject { value -> DeveloperApiNode.fromJson(value) },
            )
        }
    }
}
