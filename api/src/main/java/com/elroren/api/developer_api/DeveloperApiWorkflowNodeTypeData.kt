/*
 * Holds the node types and node property lists for a workflow and its sub-workflows under
 * snake_case keys. fromJson reads each list with readList. It turns elements into strings, or, for
 * the property lists, into DeveloperApiNodeProps through readObject. toJson hands each list to
 * bamValueOrNull.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every field and every list element is nullable, so an absent key leaves its field null rather
 * than failing construction.
 */
data class DeveloperApiWorkflowNodeTypeData(
    val nodeTypes: List<String?>? = null,
    val subWorkflowNodeTypes: List<String?>? = null,
    val nodesProperties: List<DeveloperApiNodeProps?>? = null,
    val subWorkflowNodesProperties: List<DeveloperApiNodeProps?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node_types" to bamValueOrNull(nodeTypes),
        "sub_workflow_node_types" to bamValueOrNull(subWorkflowNodeTypes),
        "nodes_properties" to bamValueOrNull(nodesProperties),
        "sub_workflow_nodes_properties" to bamValueOrNull(subWorkflowNodesProperties),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkflowNodeTypeData? = json?.let {
            DeveloperApiWorkflowNodeTypeData(
                nodeTypes = readList(it.fields["node_types"]) { value -> readString(value) },
                subWorkflowNodeTypes = readList(it.fields["sub_workflow_node_types"]) { value -> readString(value) },
                nodesProperties = readList(it.fields["nodes_properties"]) { value -> readObject(value) { obj -> DeveloperApiNodeProps.fromJson(obj) } },
                subWorkflowNodesProperties = readList(it.fields["sub_workflow_nodes_properties"]) { value -> readObject(value) { obj -> DeveloperApiNodeProps.fromJson(obj) } },
            )
        }
    }
}
