/*
 * Carries one resource identifier, written under the "ResourceIdentifier" key by toJson and read
 * back from the same key by fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ResourceGetResourceEntityRequest(
    val resourceIdentifier: ResourceResourceIdentifier? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ResourceIdentifier" to bamValueOrNull(resourceIdentifier)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetResourceEntityRequest? {
            if (json == null) return null
            // The nested object goes through readObject to ResourceResourceIdentifier.fromJson, so
            // the identifier's own decoding rules apply here unchanged.
            return ResourceGetResourceEntityRequest(
                resourceIdentifier = readObject(json.fields["ResourceIdentifier"]) { ResourceResourceIdentifier.fromJson(it) },
            )
        }
    }
}
