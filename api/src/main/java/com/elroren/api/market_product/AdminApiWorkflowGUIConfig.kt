/*
 * Describes a workflow's GUI layout as a start node, an end node and a list of message nodes, and
 * maps it to and from a BamValue object. AdminApiWorkflowExtraInfo holds this config alongside
 * start and end nodes of its own, using the same node type.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiWorkflowGUIConfig(
    val startNode: AdminApiWorkflowNode? = null,
    val endNode: AdminApiWorkflowNode? = null,
    val messageNodes: List<AdminApiWorkflowNode>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_node" to bamValueOrNull(startNode),
        "end_node" to bamValueOrNull(endNode),
        "message_nodes" to bamValueOrNull(messageNodes),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiWorkflowGUIConfig? {
            if (json == null) return null
            return AdminApiWorkflowGUIConfig(
                startNode = readObject(json.fields["start_node"]) { AdminApiWorkflowNode.fromJson(it) },
                endNode = readObject(json.fields["end_node"]) { AdminApiWorkflowNode.fromJson(it) },
                messageNodes = readList(json.fields["message_nodes"]) { readObject(it) { value -> AdminApiWorkflowNode.fromJson(value) } },
            )
        }
    }
}
