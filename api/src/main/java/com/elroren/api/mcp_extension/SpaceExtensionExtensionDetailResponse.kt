/*
 * Holds the extensionDetail reply, an optional extension_info object plus code and msg, and maps
 * it to and from a BamValue object.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SpaceExtensionExtensionDetailResponse(
    val extensionInfo: SpaceExtensionExtensionInfo? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_info" to bamValueOrNull(extensionInfo),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Null input yields null. The nested extension_info goes to readObject with a lambda that
        // delegates to SpaceExtensionExtensionInfo.fromJson, and code is read as a Double. The
        // constructor arguments are positional, so they must follow the property order.
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionExtensionDetailResponse? {
            if (json == null) return null
            return SpaceExtensionExtensionDetailResponse(
                readObject(json.fields["extension_info"]) { SpaceExtensionExtensionInfo.fromJson(it) },
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
            )
        }
    }
}
