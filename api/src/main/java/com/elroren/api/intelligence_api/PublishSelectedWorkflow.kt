/*
 * Holds a selected workflow's id and name and converts them to and from a BamValue object under
 * the workflow_id and workflow_name keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublishSelectedWorkflow(
    val workflowId: String? = null,
    val workflowName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),
        "workflow_name" to bamValueOrNull(workflowName),
    )

    companion object {
        // A null object gives null. Otherwise both properties are read as strings from the same
        // keys that toJson writes, so a round trip keeps both values.
        fun fromJson(json: BamValue.ObjectValue?): PublishSelectedWorkflow? {
            if (json == null) {
                return null
            }
            return PublishSelectedWorkflow(
                workflowId = json.fields["workflow_id"].readString(),
                workflowName = json.fields["workflow_name"].readString(),
            )
        }
    }
}
