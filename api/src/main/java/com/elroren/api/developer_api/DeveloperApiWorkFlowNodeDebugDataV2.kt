/*
 * Carries the four identifiers returned for one workflow node debug run and converts them to and
 * from a BamValue object. toJson and fromJson use the same snake_case keys, so an instance written
 * by one is read back field for field by the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiWorkFlowNodeDebugDataV2(
    val workflowId: String? = null,
    val nodeId: String? = null,
    val executeId: String? = null,
    val sessionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to bamValueOrNull(workflowId),
        "node_id" to bamValueOrNull(nodeId),
        "execute_id" to bamValueOrNull(executeId),
        "session_id" to bamValueOrNull(sessionId),
    )

    companion object {
        // Returns null only when the object itself is null. Otherwise each field is read with
        // readString, whatever the key holds.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkFlowNodeDebugDataV2? {
            if (json == null) return null
            return DeveloperApiWorkFlowNodeDebugDataV2(
                workflowId = readString(json.fields["workflow_id"]),
                nodeId = readString(json.fields["node_id"]),
                executeId = readString(json.fields["execute_id"]),
                sessionId = readString(json.fields["session_id"]),
            )
        }
    }
}
