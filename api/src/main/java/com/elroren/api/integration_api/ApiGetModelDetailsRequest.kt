/*
 * Carries the single model identifier for a model details request under the model_id key as a
 * string, and fromJson returns null for a null input object.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiGetModelDetailsRequest(
    val modelId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiGetModelDetailsRequest? {
            return json?.let {
                ApiGetModelDetailsRequest(
            modelId = readString(it.fields["model_id"]),
        )
            }
        }
    }
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_id" to bamValueOrNull(modelId),
    )
}
