/*
 * Carries the workflow and space identifiers for a workflow references query and maps them to and
 * from a BamValue object under the keys workflow_id and space_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetWorkflowReferencesRequest(
    val workflowId: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkflowReferencesRequest? {
            // A null object gives null; the key names here must match those in toJson for the
            // mapping to hold both ways.
            if (json == null) return null
            return DeveloperApiGetWorkflowReferencesRequest(
                workflowId = json.fields["workflow_id"].readString(),
                spaceId = json.fields["space_id"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workflow_id" to workflowId.bamValueOrNull(),
            "space_id" to spaceId.bamValueOrNull(),
        )
    }
}
