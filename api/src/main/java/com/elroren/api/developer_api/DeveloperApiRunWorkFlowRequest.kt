/*
 * Converts a run-workflow request to and from a BamValue object. workflowId and space_id are
 * strings, and input is a map of BamValue entries.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class DeveloperApiRunWorkFlowRequest(
    val workflowId: String? = null,
    val input: Map<String, BamValue>? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    /**
     * The key styles are mixed: workflowId is camelCase but spaceId is written as space_id, so
     * callers building raw JSON must use these exact keys.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "workflowId" to bamValueOrNull(workflowId),
            "input" to bamValueOrNull(input),
            "space_id" to bamValueOrNull(spaceId),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRunWorkFlowRequest? {
            if (json == null) return null
            return DeveloperApiRunWorkFlowRequest(
                workflowId = readString(json.fields["workflowId"]),
                input = readJsonObject(json.fields["input"]),
                spaceId = readString(json.fields["space_id"]),
            )
        }
    }
}
