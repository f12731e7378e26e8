/*
 * Converts a created workflow's payload between a Kotlin data class and a BamValue object tree, in
 * both directions. toJson writes each property under a snake_case key. The companion fromJson
 * reads the same keys back, passing the status field to DeveloperApiWorkFlowStatus.fromJson and
 * each node_list element to DeveloperApiNode.fromJson.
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
 * Every property defaults to null, so fromJson can build an instance from any subset of keys.
 */
public data class DeveloperApiCreateWorkFlowData(
    val workflowId: String? = null,
    val name: String? = null,
    val url: String? = null,
    val status: DeveloperApiWorkFlowStatus? = null,
    val nodeList: List<DeveloperApiNode>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "workflow_id" to bamValueOrNull(workflowId),
            "name" to bamValueOrNull(name),
            "url" to bamValueOrNull(url),
            "status" to bamValueOrNull(status),
            "node_list" to bamValueOrNull(nodeList),
        )

    public companion object {
        // A null input yields null through the safe call. A key renamed here but not in toJson
        // stops that field from surviving a round trip.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateWorkFlowData? =
            json?.let {
                DeveloperApiCreateWorkFlowData(
                    workflowId = readString(it.fields["workflow_id"]),
                    name = readString(it.fields["name"]),
                    url = readString(it.fields["url"]),
                    status = DeveloperApiWorkFlowStatus.fromJson(it.fields["status"]),
                    nodeList = readList(it.fields["node_list"]) { nested -> readObject(nested, DeveloperApiNode::fromJson) },
                )
            }
    }
}
