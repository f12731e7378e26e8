/*
 * Models the body of a workflow cancel call, an optional execute id, converting it to and from a
 * BamValue object under the camelCase key "executeId".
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
data class DeveloperApiCancelWorkFlowRequest(
    val executeId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "executeId" to bamValueOrNull(executeId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCancelWorkFlowRequest? {
            // A null object returns null instead of an empty request, so callers can tell an
            // absent body from one whose field is missing.
            if (json == null) return null
            return DeveloperApiCancelWorkFlowRequest(
                executeId = readString(json.fields["executeId"]),
            )
        }
    }
}
