/*
 * Describes a request to debug one workflow node: its identifiers plus free-form input and batch
 * maps of BamValue. toJson writes every field under a snake_case key, and fromJson reads the same
 * keys back, so the two must be changed together.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class DeveloperApiWorkFlowNodeDebugV2Request(
    val workflowId: String? = null,
    val nodeId: String? = null,
    val input: Map<String, BamValue>? = null,
    val batch: Map<String, BamValue>? = null,
    val spaceId: String? = null,
    val botId: String? = null,
) : BamJsonSerializable {
    /**
     * The input and batch maps are the only structured fields here, and they are passed to
     * bamValueOrNull as whole maps.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),
        "node_id" to bamValueOrNull(nodeId),
        "input" to bamValueOrNull(input),
        "batch" to bamValueOrNull(batch),
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId),
    )

    companion object {
        // The two maps are read through readJsonObject and the id fields through readString. A
        // null object yields null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowNodeDebugV2Request? {
            if (json == null) return null
            return DeveloperApiWorkFlowNodeDebugV2Request(
                workflowId = readString(json.fields["workflow_id"]),
                nodeId = readString(json.fields["node_id"]),
                input = readJsonObject(json.fields["input"]),
                batch = readJsonObject(json.fields["batch"]),
                spaceId = readString(json.fields["space_id"]),
                botId = readString(json.fields["bot_id"]),
            )
        }
    }
}
