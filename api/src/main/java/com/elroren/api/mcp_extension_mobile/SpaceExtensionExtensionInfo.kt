/*
 * Holds one extension's descriptive fields and converts them to and from a BamValue object whose
 * keys are the snake_case forms of the property names. toJson passes each property through
 * bamValueOrNull. The companion's fromJson reads the same keys back and hands each element of
 * require_fields to SpaceExtensionRequireField.fromJson. Numeric codes such as scope, category,
 * extension type, auth type and install status are held as Double, not as integers.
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

/**
 * Every property is nullable and defaults to null, so an instance can be built from a partial
 * object. When a property is added or renamed, its key in toJson and in fromJson must change
 * together, or the value will be dropped on a round trip.
 */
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
    public val installStatus: Double? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "extension_id" to bamValueOrNull(extensionId),
        "scope" to bamValueOrNull(scope),
        "category" to bamValueOrNull(category),
        "name" to bamValueOrNull(name),
        "display_name" to bamValueOrNull(displayName),
        "extension_type" to bamValueOrNull(extensionType),
        "icon_url" to bamValueOrNull(iconUrl),
        "desc" to bamValueOrNull(desc),
        "auth_type" to bamValueOrNull(authType),
        "require_fields" to bamValueOrNull<Any?>(requireFields),
        "install_status" to bamValueOrNull(installStatus)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionExtensionInfo? {
            // A null object yields null, not an empty instance. A present object with missing keys
            // still yields an instance, and each absent field is left to what the read helper
            // returns for a null lookup.
            if (json == null) return null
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
                requireFields = readList(json.fields["require_fields"]) {
                    // Each list element is unwrapped by readObject and rebuilt through
                    // SpaceExtensionRequireField.fromJson, so nested entries follow that class's
                    // own key names.
                    readObject(it) { SpaceExtensionRequireField.fromJson(it) }
                },
                installStatus = readDouble(json.fields["install_status"])
            )
        }
    }
}
