/*
 * Models a request naming a batch of extension ids, written to and read from the extension_ids key
 * of a JSON object.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

// 请求体
data class SpaceExtensionMGetUserSettingRequest(
    val extensionIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("extension_ids" to bamValueOrNull(extensionIds))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionMGetUserSettingRequest? {
            if (json == null) return null
            // Each element of the extension_ids list is read through readString, and a null json
            // gives null rather than an empty request.
            return SpaceExtensionMGetUserSettingRequest(
                extensionIds = readList(json.fields["extension_ids"]) { readString(it) }
            )
        }
    }
}
