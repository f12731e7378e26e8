/*
 * Carries the identifiers for publishing a workflow and converts them to and from a BamValue
 * object, with toJson writing the same snake_case keys that fromJson reads, so a request keeps its
 * shape through a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiPublishWorkflowV2Request constructor(
        val workflowId: String? = null,
        val spaceId: String? = null,
        val userId: String? = null
) : BamJsonSerializable {
    /**
     * user_id is a String in Kotlin but is written through the int64 helper, while workflow_id and
     * space_id go out as plain values.
     */
    override fun toJson() = bamObject(
            "workflow_id" to bamValueOrNull(workflowId),
            "space_id" to bamValueOrNull(spaceId),
            "user_id" to bamInt64NumberOrNull(userId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPublishWorkflowV2Request? {
            val obj = json ?: return null
            return DeveloperApiPublishWorkflowV2Request(
                    workflowId = obj.fields["workflow_id"].readString(),
                    spaceId = obj.fields["space_id"].readString(),
                    userId = obj.fields["user_id"].readInt64()
            )
        }
    }
}
