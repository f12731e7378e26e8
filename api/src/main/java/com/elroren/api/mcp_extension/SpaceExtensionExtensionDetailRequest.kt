/*
 * Carries the extension id for the extensionDetail call and converts it to and from a BamValue
 * object keyed extension_id.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceExtensionExtensionDetailRequest(
    val extensionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_id" to bamValueOrNull(extensionId),
    )

    companion object {
        // A null object yields null rather than an empty request, and an absent key gives a null
        // map lookup that is passed to readString.
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionExtensionDetailRequest? {
            if (json == null) return null
            return SpaceExtensionExtensionDetailRequest(
                readString(json.fields["extension_id"]),
            )
        }
    }
}
