/*
 * Holds the optional space and workflow identifiers of a node-type query, and converts them to and
 * from a BamValue object with snake_case keys. toJson and the companion fromJson use the same two
 * keys, so a request written by one reads back through the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiQueryWorkflowNodeTypeRequest(
    public val spaceId: String? = null,
    public val workflowId: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(this@DeveloperApiQueryWorkflowNodeTypeRequest.spaceId),
        "workflow_id" to bamValueOrNull(this@DeveloperApiQueryWorkflowNodeTypeRequest.workflowId)
    )

    public companion object {
        // A null object gives a null request rather than one with null fields; otherwise each key
        // is read on its own.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryWorkflowNodeTypeRequest? {
            if (json == null) return null
            return DeveloperApiQueryWorkflowNodeTypeRequest(
                spaceId = readString(json.fields["space_id"]),
                workflowId = readString(json.fields["workflow_id"])
            )
        }
    }
}
