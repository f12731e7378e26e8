/*
 * Holds the space and model ids for a concurrency performance data request, serialized to and from
 * a BamValue object under space_id and model_id.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelGetModelConcurrencyPerformanceDataRequest(
    val spaceId: String? = null,
    val modelId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "model_id" to bamValueOrNull(modelId),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelGetModelConcurrencyPerformanceDataRequest? {
            // A null object gives null instead of a request; each id is then read with readString
            // from the same key that toJson writes.
            if (json == null) return null
            return ModelGetModelConcurrencyPerformanceDataRequest(
                spaceId = readString(json.fields["space_id"]),
                modelId = readString(json.fields["model_id"]),
            )
        }
    }
}
