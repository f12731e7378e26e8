/*
 * Carries the result of creating a workflow in the V2 form. It repeats the fields of
 * DeveloperApiCreateWorkFlowData and adds a type of DeveloperApiSchemaType. toJson and fromJson
 * mirror each other key by key, and the status and type fields are each decoded from their raw
 * field value by their own type's fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiCreateWorkflowV2Data(
    val workflowId: String? = null,
    val name: String? = null,
    val url: String? = null,
    val status: DeveloperApiWorkFlowStatus? = null,
    val type: DeveloperApiSchemaType? = null,
    val nodeList: List<DeveloperApiNode>? = null,
) : BamJsonSerializable {
    /**
     * Key spellings here must match the ones fromJson reads. The type key is the only one that
     * DeveloperApiCreateWorkFlowData does not have.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "workflow_id" to bamValueOrNull(workflowId),
            "name" to bamValueOrNull(name),
            "url" to bamValueOrNull(url),
            "status" to bamValueOrNull(status),
            "type" to bamValueOrNull(type),
            "node_list" to bamValueOrNull(nodeList),
        )

    public companion object {
        // A null json gives null, and a missing key leaves its property at the null default.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateWorkflowV2Data? =
            json?.let {
                DeveloperApiCreateWorkflowV2Data(
                    workflowId = readString(it.fields["workflow_id"]),
                    name = readString(it.fields["name"]),
                    url = readString(it.fields["url"]),
                    status = DeveloperApiWorkFlowStatus.fromJson(it.fields["status"]),
                    type = DeveloperApiSchemaType.fromJson(it.fields["type"]),
                    nodeList = readList(it.fields["node_list"]) { nested -> readObject(nested, DeveloperApiNode::fromJson) },
                )
            }
    }
}
