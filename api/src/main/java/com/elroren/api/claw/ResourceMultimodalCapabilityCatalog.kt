/*
 * Holds one capability's entry in the multimodal model catalog and converts it to and from a
 * BamValue object keyed by snake_case names. Each element of models is decoded with
 * ResourceMultimodalModelCatalogItem.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceMultimodalCapabilityCatalog(
    val capabilityType: String? = null,
    val displayName: String? = null,
    val defaultModelName: String? = null,
    val models: List<ResourceMultimodalModelCatalogItem>? = null,
) : BamJsonSerializable {
    /**
     * Writes the same four keys that fromJson reads, so renaming a key here needs the matching
     * change there.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "capability_type" to bamValueOrNull(capabilityType),
        "display_name" to bamValueOrNull(displayName),
        "default_model_name" to bamValueOrNull(defaultModelName),
        "models" to bamValueOrNull(models),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceMultimodalCapabilityCatalog? {
            // A null object gives a null catalog, not a catalog with all fields null.
            if (json == null) return null

            return ResourceMultimodalCapabilityCatalog(
                capabilityType = json.fields["capability_type"].readString(),
                displayName = json.fields["display_name"].readString(),
                defaultModelName = json.fields["default_model_name"].readString(),
                models = json.fields["models"].readList { itValue ->
                    itValue.readObject { ResourceMultimodalModelCatalogItem.fromJson(it) }
                },
            )
        }
    }
}
