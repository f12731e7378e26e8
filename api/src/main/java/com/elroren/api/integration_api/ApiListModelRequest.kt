/*
 * Describes a list-models query: a model type, current model ids, integration ids, whether model
 * config parameters are wanted, a page size and an offset. toJson and fromJson map the camelCase
 * properties to snake_case keys and back, so both must be changed together when a field is added
 * or renamed.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class ApiListModelRequest(
    val modelType: String? = null,
    val currentModelIds: List<String>? = null,
    val integrationIds: List<String>? = null,
    val needModelConfigParam: Boolean? = null,
    val pageSize: Double? = null,
    val offset: Double? = null,
) : BamJsonSerializable {
    /**
     * integration_ids is written with the int64 list helper rather than bamValueOrNull, and
     * fromJson reads it back one element at a time with readInt64, while current_model_ids uses
     * plain string handling on both sides.
     */
    override fun toJson(): ObjectValue = bamObject(
        "model_type" to bamValueOrNull(modelType),
        "current_model_ids" to bamValueOrNull(currentModelIds),
        "integration_ids" to bamInt64ListOrNull(integrationIds),
        "need_model_config_param" to bamValueOrNull(needModelConfigParam),
        "page_size" to bamValueOrNull(pageSize),
        "offset" to bamValueOrNull(offset),
    )

    companion object {
        fun fromJson(json: ObjectValue?): ApiListModelRequest? {
            if (json == null) {
                return null
            }
            return ApiListModelRequest(
                modelType = readString(json.fields["model_type"]),
                currentModelIds = readList(json.fields["current_model_ids"]) { value -> readString(value) },
                integrationIds = readList(json.fields["integration_ids"]) { value -> readInt64(value) },
                needModelConfigParam = readBoolean(json.fields["need_model_config_param"]),
                pageSize = readDouble(json.fields["page_size"]),
                offset = readDouble(json.fields["offset"]),
            )
        }
    }
}
