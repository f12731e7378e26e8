/*
 * Holds the workflow, node, parameter type and space identifiers of a map-data request and
 * converts them to and from a BamValue object with snake_case keys. toJson and fromJson use the
 * same four keys, so a value written by one can be read back by the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiMapDataRequest(
    val workflowId: String? = null,
    val nodeId: String? = null,
    val paramType: DeveloperApiBatchNodeParamType? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),
        "node_id" to bamValueOrNull(nodeId),
        "param_type" to bamValueOrNull(paramType),
        "space_id" to bamValueOrNull(spaceId),
    )

    companion object {
        // Returns null only for a null object; otherwise each field is read from its key, and
        // param_type is handed to DeveloperApiBatchNodeParamType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMapDataRequest? {
            if (json == null) return null
            return DeveloperApiMapDataRequest(
                readString(json.fields["workflow_id"]),
                readString(json.fields["node_id"]),
                DeveloperApiBatchNodeParamType.fromJson(json.fields["param_type"]),
                readString(json.fields["space_id"]),
            )
        }
    }
}
