/*
 * Requests one model's details and carries only its id, which the Kotlin property modelId keeps
 * under the snake_case key "model_id".
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 模型详情 Request
 */
data class CustomModelGetCustomModelDetailV2Request(
    val modelId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "model_id" to bamValueOrNull(modelId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomModelGetCustomModelDetailV2Request? {
            // Null input returns null, so a caller cannot get an empty request object from a
            // missing one.
            if (json == null) return null
            return CustomModelGetCustomModelDetailV2Request(
            modelId = readString(json.fields["model_id"]))
        }
    }
}
