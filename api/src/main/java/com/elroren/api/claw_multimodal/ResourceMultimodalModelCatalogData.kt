/*
 * Wraps the whole multimodal model catalog as a list of capability catalogs and converts it to and
 * from a BamValue JSON object under the single key capabilities.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ResourceMultimodalModelCatalogData(
    /** Capability catalog */
    val capabilities: List<ResourceMultimodalCapabilityCatalog>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "capabilities" to capabilities.bamValueOrNull(),
    )

    companion object {
        // A null object yields null. Each capabilities element is passed to
        // ResourceMultimodalCapabilityCatalog.fromJson, which parses its own models list, so one
        // call decodes the full nested catalog.
        fun fromJson(json: BamValue.ObjectValue?): ResourceMultimodalModelCatalogData? {
            json ?: return null
            return ResourceMultimodalModelCatalogData(
                capabilities = json.fields["capabilities"].readList { item -> item.readObject { ResourceMultimodalCapabilityCatalog.fromJson(it) } },
            )
        }
    }
}
