/*
 * Carries a resource's parent identifiers and a free-form attribute map, converting both to and
 * from a BamValue object under "Parents" and "Attribute".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

data class ResourceGetResourceEntityResponse(
    val parents: List<ResourceResourceIdentifier>? = null,
    val attribute: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Parents" to bamValueOrNull(parents),
        "Attribute" to bamValueOrNull(attribute)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetResourceEntityResponse? {
            if (json == null) return null
            return ResourceGetResourceEntityResponse(
                parents = readList(json.fields["Parents"]) { item -> readObject(item) { ResourceResourceIdentifier.fromJson(it) } },
                attribute = readJsonObject(json.fields["Attribute"]),
            )
        }
    }
}
