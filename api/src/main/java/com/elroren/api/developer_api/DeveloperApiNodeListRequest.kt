/*
 * Describes a node list request, made of a workflow id, a list of node ids and a space id, and
 * converts it to and from a JSON object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiNodeListRequest(
    val workflowId: String? = null,
    val nodeIds: List<String>? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    /**
     * The snake_case keys match those read in fromJson, so a request survives a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),
        "node_ids" to bamValueOrNull(nodeIds),
        "space_id" to bamValueOrNull(spaceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiNodeListRequest? = json?.let {
            DeveloperApiNodeListRequest(
                workflowId = readString(it.fields["workflow_id"]),
                nodeIds = readList(it.fields["node_ids"]) { v -> readString(v) },
                spaceId = readString(it.fields["space_id"]),
            )
        }
    }
}
