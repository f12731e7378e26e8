/*
 * Wraps a list of multimodal capability configurations for JSON exchange. toJson writes the list
 * under "capabilities". fromJson reads it back and decodes each list element with the capability
 * config's own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Multimodal model configuration data.
 */
public data class ResourceGetMultimodalModelsData(
    public val capabilities: List<ResourceMultimodalCapabilityConfig>? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "capabilities" to bamValueOrNull<List<ResourceMultimodalCapabilityConfig>>(this.capabilities),
    )

    public companion object {
        // A null json returns null. Each element goes through readObject with the capability
        // decoder passed as a function reference, so decoding of elements stays in the capability
        // type.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceGetMultimodalModelsData? = json?.let {
            ResourceGetMultimodalModelsData(
                capabilities = readList(it.fields["capabilities"]) { item ->
                    readObject(
                        value = item,
                        decode = ResourceMultimodalCapabilityConfig::fromJson
                    )
                }
            )
        }
    }
}
