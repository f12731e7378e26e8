/*
 * Wraps one DomainCustomModelCustomModelV2 under the key "model" as the data part of the
 * model-detail response. toJson passes the nested model to bamValueOrNull, and fromJson rebuilds
 * it by calling readObject.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 模型详情 ResponseData
 */
data class CustomModelGetCustomModelDetailV2Data(
    val model: DomainCustomModelCustomModelV2? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "model" to bamValueOrNull(model)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomModelGetCustomModelDetailV2Data? {
            if (json == null) return null
            // The nested object is decoded by the model type's own fromJson, passed to readObject
            // as a lambda, so its field mapping stays with that type.
            return CustomModelGetCustomModelDetailV2Data(
            model = readObject(json.fields["model"]) { DomainCustomModelCustomModelV2.fromJson(it) })
        }
    }
}
