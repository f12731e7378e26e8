/*
 * Holds the workflow and space identifiers for the V2 workflow query and maps them to and from a
 * BamValue object under workflow_id and space_id. It has the same two fields as the node-type
 * request, listed in the opposite order.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiQueryWorkflowV2Request(
    public val workflowId: String? = null,
    public val spaceId: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(this@DeveloperApiQueryWorkflowV2Request.workflowId),
        "space_id" to bamValueOrNull(this@DeveloperApiQueryWorkflowV2Request.spaceId)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryWorkflowV2Request? {
            // A null input gives a null request, not one with null fields.
            if (json == null) return null
            return DeveloperApiQueryWorkflowV2Request(
                workflowId = readString(json.fields["workflow_id"]),
                spaceId = readString(json.fields["space_id"])
            )
        }
    }
}
