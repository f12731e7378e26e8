/*
 * Holds the list of multimodal capability configs returned by the model listing call and converts
 * it to and from a BamValue object. toJson writes the list under "capabilities", and fromJson
 * rebuilds each element through ResourceMultimodalCapabilityConfig.fromJson.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ResourceGetMultimodalModelsData(
    val capabilities: List<ResourceMultimodalCapabilityConfig>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "capabilities" to bamValueOrNull(capabilities),
        )
    }

    companion object {
        /**
         * A null input object gives null rather than an empty instance, so callers have to
         * null-check the result.
         */
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetMultimodalModelsData? {
            if (json == null) {
                return null
            }
            return ResourceGetMultimodalModelsData(
                capabilities = readList(json.fields["capabilities"]) { value -> readObject(value) { ResourceMultimodalCapabilityConfig.fromJson(it) } },
            )
        }
    }
}
