/*
 * Holds the payload of a model-info lookup, an optional ModelModelInfo and an optional
 * CommonStructUser, and maps it to and from a BamValue object. toJson and fromJson use the same
 * two snake_case keys, so both fields survive a round trip.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ModelGetModelInfoData(
    val modelInfo: ModelModelInfo? = null,
    val modelOwner: CommonStructUser? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "model_info" to bamValueOrNull(modelInfo),
            "model_owner" to bamValueOrNull(modelOwner)
        )
    }

    companion object Companion {
        /**
         * A null object yields null, not an instance with empty fields.
         */
        fun fromJson(json: BamValue.ObjectValue?): ModelGetModelInfoData? {
            if (json == null) return null
            return ModelGetModelInfoData(
                modelInfo = readObject(json.fields["model_info"]) { ModelModelInfo.fromJson(it) },
                modelOwner = readObject(json.fields["model_owner"]) { CommonStructUser.fromJson(it) }
            )
        }
    }
}
