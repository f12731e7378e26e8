/*
 * Holds the IDs returned by a workflow test run and converts them to and from a JSON object.
 * toJson and fromJson use the same three snake_case keys, so an object written by one reads back
 * through the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiWorkFlowTestRunDataV2(
    val workflowId: String? = null,
    val executeId: String? = null,
    val sessionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to workflowId.bamValueOrNull(),
        "execute_id" to executeId.bamValueOrNull(),
        "session_id" to sessionId.bamValueOrNull(),
    )

    companion object {
        // A null object yields null rather than an instance with every field empty.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowTestRunDataV2? {
            if (json == null) return null
            return DeveloperApiWorkFlowTestRunDataV2(
                workflowId = json.fields["workflow_id"].readString(),
                executeId = json.fields["execute_id"].readString(),
                sessionId = json.fields["session_id"].readString(),
            )
        }
    }
}
