/*
 * Maps a user's preference for one extension, made of its extension info and an enable flag, to
 * and from an object keyed by snake_case names. toJson and fromJson use the same keys, so written
 * output reads back.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

public data class SpaceExtensionUserPreferExtension(
    val extensionInfo: SpaceExtensionExtensionInfo? = null,
    val enable: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_info" to extensionInfo.bamValueOrNull(),
        "enable" to enable.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionUserPreferExtension? {
            // A null object gives null, not an instance with every field unset.
            if (json == null) return null
            // Arguments are positional, so their order must match the constructor's parameters.
            return SpaceExtensionUserPreferExtension(
                readObject(json.fields["extension_info"]) { SpaceExtensionExtensionInfo.fromJson(it) },
                readBoolean(json.fields["enable"]),
            )
        }
    }
}
