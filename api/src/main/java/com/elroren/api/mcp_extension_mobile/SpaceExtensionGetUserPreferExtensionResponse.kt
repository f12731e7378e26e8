/*
 * Models a response carrying a list of preferred-extension entries, a total, a code and a message.
 * fromJson rebuilds each list entry through SpaceExtensionUserPreferExtension.fromJson. toJson
 * passes the list as a whole to bamValueOrNull.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SpaceExtensionGetUserPreferExtensionResponse(
    val userPreferExtensionList: List<SpaceExtensionUserPreferExtension>? = null,
    val total: Double? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The list goes whole to bamValueOrNull, and no per-entry conversion is done here.
        return bamObject(
            "user_prefer_extension_list" to bamValueOrNull(userPreferExtensionList),
            "total" to bamValueOrNull(total),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionGetUserPreferExtensionResponse? {
            if (json == null) return null
            // readList walks the user_prefer_extension_list value, and for each element readObject
            // hands it to SpaceExtensionUserPreferExtension.fromJson to build one entry.
            return SpaceExtensionGetUserPreferExtensionResponse(
                userPreferExtensionList = readList(json.fields["user_prefer_extension_list"]) { readObject(it) { SpaceExtensionUserPreferExtension.fromJson(it) } },
                total = readDouble(json.fields["total"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
