/*
 * Holds a user's settings for an extension: required fields, OAuth settings and a completion flag.
 * They are converted to and from an object keyed by snake_case names that toJson and fromJson
 * share.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

public data class SpaceExtensionUserSetting(
    val requireFields: List<SpaceExtensionRequireField>? = null,
    val oauthSettings: List<SpaceExtensionOAuthSetting>? = null,
    val isCompleted: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "require_fields" to requireFields.bamValueOrNull(),
        "oauth_settings" to oauthSettings.bamValueOrNull(),
        "is_completed" to isCompleted.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionUserSetting? {
            // A null object gives null rather than an empty setting.
            if (json == null) return null
            // Each list element is read as an object and parsed by its own type's fromJson.
            // Arguments are positional, so their order must follow the constructor:
            // require_fields, oauth_settings, is_completed.
            return SpaceExtensionUserSetting(
                readList(json.fields["require_fields"]) { readObject(it) { SpaceExtensionRequireField.fromJson(it) } },
                readList(json.fields["oauth_settings"]) { readObject(it) { SpaceExtensionOAuthSetting.fromJson(it) } },
                readBoolean(json.fields["is_completed"]),
            )
        }
    }
}
