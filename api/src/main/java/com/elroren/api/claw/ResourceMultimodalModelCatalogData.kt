/*
 * Wraps a list of per-capability catalogs under a single capabilities key and converts it to and
 * from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ResourceMultimodalModelCatalogData(
    val capabilities: List<ResourceMultimodalCapabilityCatalog>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "capabilities" to bamValueOrNull(capabilities),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceMultimodalModelCatalogData? {
            if (json == null) return null

            // Each element of capabilities is decoded by
            // ResourceMultimodalCapabilityCatalog.fromJson, which in turn decodes that
            // capability's models, so one call parses the whole nested catalog.
            return ResourceMultimodalModelCatalogData(
                capabilities = json.fields["capabilities"].readList { itValue ->
                    itValue.readObject { ResourceMultimodalCapabilityCatalog.fromJson(it) }
                },
            )
        }
    }
}
