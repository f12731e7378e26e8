package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * Request parameters.
 */
data class DeveloperApiWorkFlowTestRunV2Request(
    /**
     * The ID of the workflow.
     */
    val workflowId: String? = null,
    /**
     * The input parameters of the workflow, provided in a JSON structure format.
     */
    val input: Map<String, BamValue>? = null,
    /**
     * The ID of the workspace where the workflow is located.
     */
    val spaceId: String? = null,
    /**
     * The ID of the agent where the workflow is located.
     */
    val botId: String? = null,
) : BamJsonSerializable {
    /**
     * These snake_case keys must match the ones read in fromJson, or a round trip loses the field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to workflowId.bamValueOrNull(),
        "input" to input.bamValueOrNull(),
        "space_id" to spaceId.bamValueOrNull(),
        "bot_id" to botId.bamValueOrNull(),
    )

    companion object {
        // A null object gives null. input is read as a JSON object map, and any absent key leaves
        // its property null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowTestRunV2Request? {
            if (json == null) return null
            return DeveloperApiWorkFlowTestRunV2Request(
                workflowId = json.fields["workflow_id"].readString(),
                input = json.fields["input"].readJsonObject(),
                spaceId = json.fields["space_id"].readString(),
                botId = json.fields["bot_id"].readString(),
            )
        }
    }
}
