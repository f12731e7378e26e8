/*
 * Describes one capability's model choice (the options offered, the chosen model and the default)
 * and converts it to and from a BamValue object with snake_case keys. Entries of available_models
 * are decoded with ResourceMultimodalModelOption.fromJson, which is a different item type from the
 * one in the catalog's model list.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceMultimodalCapabilityConfig(
    val capabilityType: String? = null,
    val displayName: String? = null,
    val availableModels: List<ResourceMultimodalModelOption>? = null,
    val selectedModelName: String? = null,
    val defaultModelName: String? = null,
) : BamJsonSerializable {
    /**
     * Emits the five keys that fromJson reads. selectedModelName and defaultModelName are written
     * independently, and nothing here checks that either one names an entry in availableModels.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "capability_type" to bamValueOrNull(capabilityType),
        "display_name" to bamValueOrNull(displayName),
        "available_models" to bamValueOrNull(availableModels),
        "selected_model_name" to bamValueOrNull(selectedModelName),
        "default_model_name" to bamValueOrNull(defaultModelName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceMultimodalCapabilityConfig? {
            // Null input returns null, so callers can pass an absent nested object straight
            // through.
            if (json == null) return null

            return ResourceMultimodalCapabilityConfig(
                capabilityType = json.fields["capability_type"].readString(),
                displayName = json.fields["display_name"].readString(),
                availableModels = json.fields["available_models"].readList { itValue ->
                    itValue.readObject { ResourceMultimodalModelOption.fromJson(it) }
                },
                selectedModelName = json.fields["selected_model_name"].readString(),
                defaultModelName = json.fields["default_model_name"].readString(),
            )
        }
    }
}
