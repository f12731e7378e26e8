/*
 * Holds the optional workflow and space identifiers of a publish request and converts them to and
 * from a Bam JSON object, with toJson and fromJson both using the keys workflow_id and space_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiWorkFlowPublishRequest(
    val workflowId: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workflow_id" to bamValueOrNull(this.workflowId),
            "space_id" to bamValueOrNull(this.spaceId),
        )
    }
    
    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowPublishRequest? {
            // A null object yields null, not an empty request.
            if (json == null) return null
            return DeveloperApiWorkFlowPublishRequest(
                workflowId = readString(json.fields["workflow_id"]),
                spaceId = readString(json.fields["space_id"]),
            )
        }
    }
}
