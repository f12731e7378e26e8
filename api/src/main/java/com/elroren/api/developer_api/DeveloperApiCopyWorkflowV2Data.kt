/*
 * Holds the result of copying a workflow, the new workflow's ID and its schema type, mapped to
 * "workflow_id" and "schema_type" in a Bam object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 数据
 *
 */
data class DeveloperApiCopyWorkflowV2Data(
    // 复制后生成新的工作流ID
    val workflowId: String? = null,
    val schemaType: DeveloperApiSchemaType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to workflowId.bamValueOrNull(),
        "schema_type" to schemaType.bamValueOrNull(),
    )

    companion object {
        /**
         * Parses [DeveloperApiCopyWorkflowV2Data] from Bam object.
         *
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCopyWorkflowV2Data? = json?.let {
            DeveloperApiCopyWorkflowV2Data(
                workflowId = it.fields["workflow_id"].readString(),
                schemaType = DeveloperApiSchemaType.fromJson(it.fields["schema_type"]),
            )
        }
    }
}
