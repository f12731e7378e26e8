/*
 * Maps a template catalog entry to and from a BamValue object, with snake_case keys for the
 * camelCase properties. toJson and fromJson use the same eight keys, so what one writes the other
 * reads field for field. The nested generation entry is handled by ResourcePPTTemplateGeneration
 * through the same pair of methods.
 */
package com.elroren.api.claw_ppt

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourcePPTTemplateCatalogItem(
    val templateId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val pptType: String? = null,
    val pptTypeLabel: String? = null,
    val coverImageUrl: String? = null,
    val images: List<String>? = null,
    val generation: ResourcePPTTemplateGeneration? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_id" to bamValueOrNull(templateId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "ppt_type" to bamValueOrNull(pptType),
        "ppt_type_label" to bamValueOrNull(pptTypeLabel),
        "cover_image_url" to bamValueOrNull(coverImageUrl),
        "images" to bamValueOrNull(images),
        "generation" to bamValueOrNull(generation),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourcePPTTemplateCatalogItem? {
            // A null object yields a null item, rather than an item whose fields are all null.
            if (json == null) return null
            return ResourcePPTTemplateCatalogItem(
                templateId = readString(json.fields["template_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                pptType = readString(json.fields["ppt_type"]),
                pptTypeLabel = readString(json.fields["ppt_type_label"]),
                coverImageUrl = readString(json.fields["cover_image_url"]),
                images = readList(json.fields["images"]) { readString(it) },
                generation = readObject(json.fields["generation"]) {
                    // The images list is read one element at a time with readString. The nested
                    // object is parsed by ResourcePPTTemplateGeneration.fromJson, which itself
                    // returns null for a null input.
                    ResourcePPTTemplateGeneration.fromJson(it)
                },
            )
        }
    }
}
