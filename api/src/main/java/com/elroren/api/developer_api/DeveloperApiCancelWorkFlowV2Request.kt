/*
 * Models the second version of the cancel request, which adds an optional space id beside the
 * execute id and uses snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 用于 JSON 序列化的 Kotlin 模型。
 */
data class DeveloperApiCancelWorkFlowV2Request(
    val executeId: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    /**
     * The keys here are "execute_id" and "space_id". A body that uses the first version's
     * "executeId" key therefore leaves executeId unread by fromJson below.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "execute_id" to bamValueOrNull(executeId),
        "space_id" to bamValueOrNull(spaceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCancelWorkFlowV2Request? {
            if (json == null) return null
            return DeveloperApiCancelWorkFlowV2Request(
                executeId = readString(json.fields["execute_id"]),
                spaceId = readString(json.fields["space_id"]),
            )
        }
    }
}
