/*
 * Names a resource by its type and id, converting the pair to and from a BamValue object under
 * "Type" and "Id".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceResourceIdentifier(
    val type: ResourceResourceType? = null,
    val id: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Type" to bamValueOrNull(type),
        "Id" to bamValueOrNull(id)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceResourceIdentifier? {
            if (json == null) return null
            return ResourceResourceIdentifier(
                type = ResourceResourceType.fromJson(json.fields["Type"]),
                id = readString(json.fields["Id"]),
            )
        }
    }
}
