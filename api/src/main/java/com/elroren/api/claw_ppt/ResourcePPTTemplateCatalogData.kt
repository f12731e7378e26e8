/*
 * Catalog payload with a schema version, a catalog version string and a template list; fromJson
 * decodes each list element into a ResourcePPTTemplateCatalogItem, and toJson writes the three
 * fields back under their snake_case keys.
 */
package com.elroren.api.claw_ppt

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourcePPTTemplateCatalogData(
    val schemaVersion: Double? = null,
    val catalogVersion: String? = null,
    val templates: List<ResourcePPTTemplateCatalogItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "schema_version" to bamValueOrNull(schemaVersion),
        "catalog_version" to bamValueOrNull(catalogVersion),
        "templates" to bamValueOrNull(templates),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourcePPTTemplateCatalogData? {
            if (json == null) return null
            return ResourcePPTTemplateCatalogData(
                schemaVersion = readDouble(json.fields["schema_version"]),
                catalogVersion = readString(json.fields["catalog_version"]),
                templates = readList(json.fields["templates"]) { readObject(it) { value -> ResourcePPTTemplateCatalogItem.fromJson(value) } },
            )
        }
    }
}
