/*
 * Builds the request for copying a workflow from a workflow ID and a space ID, written under
 * "workflow_id" and "space_id" in a Bam object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * CopyWorkflowV2 Request Type
 *
 */
data class DeveloperApiCopyWorkflowV2Request(
    // 待复制工作流的ID
    val workflowId: String? = null,
    // 复制的工作流所在的空间
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to workflowId.bamValueOrNull(),
        "space_id" to spaceId.bamValueOrNull(),
    )

    companion object {
        /**
         * Parses [DeveloperApiCopyWorkflowV2Request] from Bam object.
         *
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCopyWorkflowV2Request? = json?.let {
            // Both fields are read as strings from their snake_case keys. A null object gives a
            // null request, not one with empty fields.
            DeveloperApiCopyWorkflowV2Request(
                workflowId = it.fields["workflow_id"].readString(),
                spaceId = it.fields["space_id"].readString(),
            )
        }
    }
}
