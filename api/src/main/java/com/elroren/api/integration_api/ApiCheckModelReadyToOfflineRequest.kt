/*
 * Carries the model type for a ready-to-offline check as one string, converted to and from a
 * BamValue object under the key "model_type".
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiCheckModelReadyToOfflineRequest(
    val modelType: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
                "model_type" to bamValueOrNull(modelType)
            )

    companion object {
        // A null object gives null; any other object yields a request whose field comes from
        // readString.
        fun fromJson(json: BamValue.ObjectValue?): ApiCheckModelReadyToOfflineRequest? {
            if (json == null) return null
            return ApiCheckModelReadyToOfflineRequest(modelType = readString(json.fields["model_type"]))
        }
    }
}
