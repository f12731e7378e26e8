/*
 * Holds a user's settings for an extension: required fields, OAuth settings and a completion flag.
 * It maps them to and from a BamValue object under require_fields, oauth_settings and
 * is_completed, and both directions use the same three keys.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class SpaceExtensionUserSetting(
    val requireFields: List<SpaceExtensionRequireField>? = null,
    val oauthSettings: List<SpaceExtensionOAuthSetting>? = null,
    val isCompleted: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "require_fields" to bamValueOrNull(requireFields),
        "oauth_settings" to bamValueOrNull(oauthSettings),
        "is_completed" to bamValueOrNull(isCompleted),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionUserSetting? {
            // A null input gives null, not a setting whose fields are all null.
            if (json == null) return null
            return SpaceExtensionUserSetting(
                requireFields = readList(json.fields["require_fields"]) { v -> readObject(v) { v2 -> SpaceExtensionRequireField.fromJson(v2) } },
                oauthSettings = readList(json.fields["oauth_settings"]) { v -> readObject(v) { v2 -> SpaceExtensionOAuthSetting.fromJson(v2) } },
                isCompleted = readBoolean(json.fields["is_completed"]),
            )
        }
    }
}
