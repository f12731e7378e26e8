/*
 * Holds the three optional identifiers for a workflow process query and converts them to and from
 * a BamValue object. The keys are the snake_case forms of the property names. fromJson and toJson
 * use the same three keys, so a key renamed on one side must be renamed on the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetWorkflowProcessV2Request(
    val workflowId: String? = null,
    val spaceId: String? = null,
    val executeId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkflowProcessV2Request? {
            // A null object gives null, not a request with every field null.
            if (json == null) return null
            return DeveloperApiGetWorkflowProcessV2Request(
                workflowId = json.fields["workflow_id"].readString(),
                spaceId = json.fields["space_id"].readString(),
                executeId = json.fields["execute_id"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // A pair is built for each property, including null ones, and bamValueOrNull decides how a
        // null value is written.
        return bamObject(
            "workflow_id" to workflowId.bamValueOrNull(),
            "space_id" to spaceId.bamValueOrNull(),
            "execute_id" to executeId.bamValueOrNull(),
        )
    }
}
