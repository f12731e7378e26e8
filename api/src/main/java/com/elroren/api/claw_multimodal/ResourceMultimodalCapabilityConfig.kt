/*
 * Holds one capability's model configuration and converts it to and from a BamValue JSON object.
 * It pairs the list of available models with a selected model name and a default model name.
 * toJson and the companion fromJson use the same six snake_case keys, so they must change
 * together. Unlike the catalog type, which carries only a default name, this type keeps the
 * explicit selection separately. No code here checks that either name appears in availableModels.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceMultimodalCapabilityConfig(
    /** Capability type */
    val capabilityType: String? = null,
    /** Display name of the capability */
    val displayName: String? = null,
    /** Available models for this capability */
    val availableModels: List<ResourceMultimodalModelOption>? = null,
    /** Explicitly selected model name */
    val selectedModelName: String? = null,
    /** Default model name for this capability */
    val defaultModelName: String? = null,
    /** Banner text */
    val banner: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "capability_type" to capabilityType.bamValueOrNull(),
        "display_name" to displayName.bamValueOrNull(),
        "available_models" to availableModels.bamValueOrNull(),
        "selected_model_name" to selectedModelName.bamValueOrNull(),
        "default_model_name" to defaultModelName.bamValueOrNull(),
        "banner" to banner.bamValueOrNull(),
    )

    companion object {
        // A null input returns null before any field is read. Each available_models element goes
        // through readObject and then ResourceMultimodalModelOption.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ResourceMultimodalCapabilityConfig? {
            json ?: return null
            return ResourceMultimodalCapabilityConfig(
                capabilityType = json.fields["capability_type"].readString(),
                displayName = json.fields["display_name"].readString(),
                availableModels = json.fields["available_models"].readList { item -> item.readObject { ResourceMultimodalModelOption.fromJson(it) } },
                selectedModelName = json.fields["selected_model_name"].readString(),
                defaultModelName = json.fields["default_model_name"].readString(),
                banner = json.fields["banner"].readString(),
            )
        }
    }
}
