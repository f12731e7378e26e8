/*
 * Holds one extension's descriptive fields and converts them to and from a BamValue object keyed
 * by snake_case names. toJson writes each property under its key through bamValueOrNull, and
 * fromJson reads the same keys back with readString, readDouble or readList. The two directions
 * round-trip only while both key lists match. Numeric fields such as scope, category,
 * extensionType, authType and installStatus are held as Double, so a whole number like 1 is stored
 * as 1.0. Nested require_fields entries are decoded through SpaceExtensionRequireField.fromJson.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** 扩展的信息 */
public data class SpaceExtensionExtensionInfo(
    public val extensionId: String? = null,
    public val scope: Double? = null,
    public val category: Double? = null,
    public val name: String? = null,
    public val displayName: String? = null,
    public val extensionType: Double? = null,
    public val iconUrl: String? = null,
    public val desc: String? = null,
    public val authType: Double? = null,
    public val requireFields: List<SpaceExtensionRequireField>? = null,
    public val installStatus: Double? = null,
) : BamJsonSerializable {
    /**
     * Every property is written under a fixed key, so renaming a key here without the same change
     * in fromJson breaks round-tripping.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_id" to bamValueOrNull(extensionId),
        "scope" to bamValueOrNull(scope),
        "category" to bamValueOrNull(category),
        "name" to bamValueOrNull(name),
        "display_name" to bamValueOrNull(displayName),
        "extension_type" to bamValueOrNull(extensionType),
        "icon_url" to bamValueOrNull(iconUrl),
        "desc" to bamValueOrNull(desc),
        "auth_type" to bamValueOrNull(authType),
        "require_fields" to bamValueOrNull(requireFields),
        "install_status" to bamValueOrNull(installStatus),
    )

    public companion object {
        // Returns null only when the whole object is null. A present object always yields an
        // instance, and each field is taken from its own read helper, so one absent key does not
        // stop the rest from being decoded.
        public fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionExtensionInfo? {
            if (json == null) return null
            // require_fields is read as a list, and each item is unwrapped by readObject before
            // being passed to SpaceExtensionRequireField.fromJson.
            return SpaceExtensionExtensionInfo(
                extensionId = readString(json.fields["extension_id"]),
                scope = readDouble(json.fields["scope"]),
                category = readDouble(json.fields["category"]),
                name = readString(json.fields["name"]),
                displayName = readString(json.fields["display_name"]),
                extensionType = readDouble(json.fields["extension_type"]),
                iconUrl = readString(json.fields["icon_url"]),
                desc = readString(json.fields["desc"]),
                authType = readDouble(json.fields["auth_type"]),
                requireFields = readList(json.fields["require_fields"]) { item -> readObject(item) { SpaceExtensionRequireField.fromJson(it) } },
                installStatus = readDouble(json.fields["install_status"]),
            )
        }
    }
}
