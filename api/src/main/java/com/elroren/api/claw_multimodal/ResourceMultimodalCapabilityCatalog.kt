/*
 * Describes one capability in the model catalog and converts it to and from a BamValue JSON
 * object. toJson writes each property under a snake_case key, and the companion fromJson reads the
 * same five keys back, so a key renamed on one side but not the other breaks the round trip. Each
 * element of the models list is decoded by ResourceMultimodalModelCatalogItem.fromJson.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built from any subset of fields.
 */
data class ResourceMultimodalCapabilityCatalog(
    /** Capability type */
    val capabilityType: String? = null,
    /** Display name of the capability */
    val displayName: String? = null,
    /** Default model name for this capability */
    val defaultModelName: String? = null,
    /** Candidate models */
    val models: List<ResourceMultimodalModelCatalogItem>? = null,
    /** Banner text */
    val banner: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "capability_type" to capabilityType.bamValueOrNull(),
        "display_name" to displayName.bamValueOrNull(),
        "default_model_name" to defaultModelName.bamValueOrNull(),
        "models" to models.bamValueOrNull(),
        "banner" to banner.bamValueOrNull(),
    )

    companion object {
        // Returns null only when the whole object is null; otherwise each key is read on its own,
        // so a missing key does not stop the other fields from being filled.
        fun fromJson(json: BamValue.ObjectValue?): ResourceMultimodalCapabilityCatalog? {
            json ?: return null
            return ResourceMultimodalCapabilityCatalog(
                capabilityType = json.fields["capability_type"].readString(),
                displayName = json.fields["display_name"].readString(),
                defaultModelName = json.fields["default_model_name"].readString(),
                models = json.fields["models"].readList { item -> item.readObject { ResourceMultimodalModelCatalogItem.fromJson(it) } },
                banner = json.fields["banner"].readString(),
            )
        }
    }
}
