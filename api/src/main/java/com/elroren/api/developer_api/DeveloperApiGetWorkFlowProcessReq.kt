/*
 * Builds and reads the request that asks for a workflow execution's progress, identified by
 * execute, workflow and space ids.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetWorkFlowProcessReq(
    val executeId: String? = null,
    val workflowId: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // spaceId goes out under the snake_case key space_id, while the other two keys keep
        // camelCase; fromJson reads the same key, so both must change together.
        return bamObject(
            "executeId" to bamValueOrNull(executeId),
            "workflowId" to bamValueOrNull(workflowId),
            "space_id" to bamValueOrNull(spaceId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkFlowProcessReq? {
            return when (json) {
                // A null input object gives a null request.
                null -> null
                else -> DeveloperApiGetWorkFlowProcessReq(
                    executeId = readString(json.fields["executeId"]),
                    workflowId = readString(json.fields["workflowId"]),
                    spaceId = readString(json.fields["space_id"]),
                )
            }
        }
    }
}
