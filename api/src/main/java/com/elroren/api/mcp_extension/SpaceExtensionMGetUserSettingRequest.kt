/*
 * Wraps an optional list of extension id strings stored under the key extension_ids, and converts
 * it to and from a BamValue object.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class SpaceExtensionMGetUserSettingRequest(
    val extensionIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_ids" to bamValueOrNull(extensionIds)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionMGetUserSettingRequest? {
            if (json == null) return null
            // readList applies readString to each element of the extension_ids value; an absent
            // key passes null to readList.
            return SpaceExtensionMGetUserSettingRequest(readList(json.fields["extension_ids"]) { readString(it) })
        }
    }
}
