/*
 * Converts a workflow's GUI layout (a start node, an end node and a list of message nodes) to and
 * from a BamValue object. Node decoding is left to PublicApiWorkflowNodeInfo.fromJson. The key
 * strings in toJson and fromJson must match exactly, or a round trip loses that field.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiWorkflowGUIConfig(
    val startNode: PublicApiWorkflowNodeInfo? = null,
    val endNode: PublicApiWorkflowNodeInfo? = null,
    val messageNodes: List<PublicApiWorkflowNodeInfo>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_node" to bamValueOrNull(startNode),
        "end_node" to bamValueOrNull(endNode),
        "message_nodes" to bamValueOrNull(messageNodes)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiWorkflowGUIConfig? {
            // A null object gives a null config, not a config whose three properties are all null.
            if (json == null) return null
            return PublicApiWorkflowGUIConfig(
                startNode = json.fields["start_node"].readObject { PublicApiWorkflowNodeInfo.fromJson(it) },
                endNode = json.fields["end_node"].readObject { PublicApiWorkflowNodeInfo.fromJson(it) },
                messageNodes = json.fields["message_nodes"].readList { it.readObject { PublicApiWorkflowNodeInfo.fromJson(it) } }
            )
        }
    }
}
