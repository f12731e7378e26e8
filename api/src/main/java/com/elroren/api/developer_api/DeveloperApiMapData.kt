/*
 * Models one workflow node's entry: workflow ID, node ID, node name and its parameter list,
 * converted to and from a BamValue object. DeveloperApiMapDataData decodes each map_data item into
 * this type. In turn, each parameters item is decoded through DeveloperApiParameter.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiMapData(
    /** Workflow ID */
    val workflowId: String? = null,
    /** Node ID */
    val nodeId: String? = null,
    /** Node Name */
    val nodeName: String? = null,
    /** Parameter list */
    val parameters: List<DeveloperApiParameter>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // The IDs and the name all go out through bamValueOrNull; unlike counts elsewhere in this
        // package, none of them takes the int64 path.
        return bamObject(
            "workflow_id" to workflowId.bamValueOrNull(),
            "node_id" to nodeId.bamValueOrNull(),
            "node_name" to nodeName.bamValueOrNull(),
            "parameters" to parameters.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMapData? {
            if (json == null) return null
            // parameters is read with readList, and each item is passed through readObject to
            // DeveloperApiParameter.fromJson; these key names must stay in step with toJson.
            return DeveloperApiMapData(
                workflowId = readString(json.fields["workflow_id"]),
                nodeId = readString(json.fields["node_id"]),
                nodeName = readString(json.fields["node_name"]),
                parameters = readList(json.fields["parameters"]) { item ->
                    readObject(item) { DeveloperApiParameter.fromJson(it) }
                }
            )
        }
    }
}
