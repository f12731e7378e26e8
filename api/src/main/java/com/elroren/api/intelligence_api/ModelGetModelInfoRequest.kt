/*
 * Carries three optional request parameters, a space id, a model id and a finetuning flag, and
 * converts them to and from a BamValue object with snake_case keys. No field here uses the int64
 * helpers, so both ids stay plain strings on both sides.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ModelGetModelInfoRequest(
    val spaceId: String? = null,
    val modelId: String? = null,
    val isFinetuning: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "model_id" to bamValueOrNull(modelId),
            "is_finetuning" to bamValueOrNull(isFinetuning)
        )
    }

    companion object Companion {
        /**
         * Returns null for a null object; otherwise each field is read independently by its key.
         */
        fun fromJson(json: BamValue.ObjectValue?): ModelGetModelInfoRequest? {
            if (json == null) return null
            return ModelGetModelInfoRequest(
                spaceId = readString(json.fields["space_id"]),
                modelId = readString(json.fields["model_id"]),
                isFinetuning = readBoolean(json.fields["is_finetuning"])
            )
        }
    }
}
