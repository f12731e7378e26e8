/*
 * Holds two optional string ids, modelId and orgId, and converts them to and from a BamValue
 * object under the keys "model_id" and "org_id". fromJson returns null for a null object and
 * otherwise reads both keys as strings.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ModelGetCustomModelDetailRequest(
    val modelId: String? = null, val orgId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model_id" to bamValueOrNull(modelId), "org_id" to bamValueOrNull(orgId),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelDetailRequest? {
            if (json == null) return null
            return ModelGetCustomModelDetailRequest(
                modelId = readString(json.fields["model_id"]),
                orgId = readString(json.fields["org_id"]),
            )
        }
    }
}
