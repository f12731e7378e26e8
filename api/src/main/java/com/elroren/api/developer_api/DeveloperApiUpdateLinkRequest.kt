/*
 * Describes a link between two workflow nodes: workflow, source and target node IDs, plus a link
 * type, an if-node branch and a space ID. It maps them to and from a BamValue object with
 * snake_case keys. The ID fields are read as strings, while the two typed fields are parsed by
 * their own fromJson methods.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiUpdateLinkRequest(
    val workflowId: String? = null,
    val fromNodeId: String? = null,
    val toNodeId: String? = null,
    val type: DeveloperApiLinkProcessType? = null,
    val ifNodeBranch: DeveloperApiIfNodeBranchType? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),
        "from_node_id" to bamValueOrNull(fromNodeId),
        "to_node_id" to bamValueOrNull(toNodeId),
        "type" to bamValueOrNull(type),
        "if_node_branch" to bamValueOrNull(ifNodeBranch),
        "space_id" to bamValueOrNull(spaceId),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateLinkRequest? {
            if (json == null) return null
            return DeveloperApiUpdateLinkRequest(
                workflowId = readString(json.fields["workflow_id"]),
                fromNodeId = readString(json.fields["from_node_id"]),
                toNodeId = readString(json.fields["to_node_id"]),
                type = DeveloperApiLinkProcessType.fromJson(json.fields["type"]),
                ifNodeBranch = DeveloperApiIfNodeBranchType.fromJson(json.fields["if_node_branch"]),
                spaceId = readString(json.fields["space_id"]),
            )
        }
    }
}
