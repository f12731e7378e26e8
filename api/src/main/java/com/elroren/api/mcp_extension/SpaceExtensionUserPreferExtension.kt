/*
 * Models a user's preference for one extension, with optional extension info and an enable flag,
 * and maps it to and from a BamValue object. toJson and fromJson use the same keys, extension_info
 * and enable, so renaming a key on only one side breaks round trips.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class SpaceExtensionUserPreferExtension(
    val extensionInfo: SpaceExtensionExtensionInfo? = null,
    val enable: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_info" to bamValueOrNull(extensionInfo),
        "enable" to bamValueOrNull(enable),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionUserPreferExtension? {
            // A null input gives a null result, not a preference whose fields are all null.
            if (json == null) return null
            return SpaceExtensionUserPreferExtension(
                extensionInfo = readObject(json.fields["extension_info"]) { v -> SpaceExtensionExtensionInfo.fromJson(v) },
                enable = readBoolean(json.fields["enable"]),
            )
        }
    }
}
