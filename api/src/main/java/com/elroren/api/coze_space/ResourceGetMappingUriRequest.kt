/*
 * Holds the single uri of a request, written in toJson and read in fromJson under the key uri.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceGetMappingUriRequest(
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri" to uri.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetMappingUriRequest? {
            // A null object returns null; a non-null object without a uri key passes null to that
            // key's reader.
            if (json == null) return null
            return ResourceGetMappingUriRequest(
                uri = json.fields["uri"].readString(),
            )
        }
    }
}
