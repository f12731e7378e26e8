/*
 * Holds the space and model ids for a fine-tune training info request and converts them to and
 * from a BamValue object keyed space_id and model_id.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelGetFinetuneTrainingInfoRequest(
    val spaceId: String? = null,
    val modelId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "model_id" to bamValueOrNull(modelId),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelGetFinetuneTrainingInfoRequest? {
            // A null object gives a null request, not a request whose ids are both null.
            if (json == null) return null
            return ModelGetFinetuneTrainingInfoRequest(
                spaceId = readString(json.fields["space_id"]),
                modelId = readString(json.fields["model_id"]),
            )
        }
    }
}
