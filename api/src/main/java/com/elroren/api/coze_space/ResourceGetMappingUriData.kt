/*
 * Wraps a single mapping URI string, stored under the key mapping_uri when written by toJson and
 * read back from that key by fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceGetMappingUriData(
    val mappingUri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mapping_uri" to mappingUri.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetMappingUriData? {
            // Null input yields null, not an empty instance.
            if (json == null) return null
            return ResourceGetMappingUriData(
                mappingUri = json.fields["mapping_uri"].readString(),
            )
        }
    }
}
