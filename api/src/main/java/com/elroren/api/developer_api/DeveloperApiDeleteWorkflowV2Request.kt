/*
 * Holds the workflow id for a delete-workflow request and maps it to and from a BamValue object
 * under the key workflow_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDeleteWorkflowV2Request(
    val workflowId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),
    )

    companion object {
        // A null object yields a null request rather than an empty one; otherwise the workflow_id
        // lookup is passed to readString.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteWorkflowV2Request? = json?.let {
            DeveloperApiDeleteWorkflowV2Request(
                workflowId = readString(it.fields["workflow_id"]),
            )
        }
    }
}
