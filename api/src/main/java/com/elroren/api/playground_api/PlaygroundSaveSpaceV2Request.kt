/*
 * Maps a request to save a space (V2) between this Kotlin data class and a BamValue object, and
 * every field is optional with a default of null. toJson writes each property under its snake_case
 * key, and fromJson reverses that. On the way back in, plain text fields go through readString,
 * the space type and mode go through their own fromJson, and the nested config goes through
 * readObject. Both methods use the same nine key names, so a key renamed in one must be renamed in
 * the other, or the value is lost on a round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 保存空间信息 (V2)
 *
 * @property iconUri ICON URI
 * @property spaceMode 空间模式
 * @property spaceConfig 空间配置项
 */
data class PlaygroundSaveSpaceV2Request(
    val spaceId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val spaceType: PlaygroundSpaceType? = null,
    val spaceMode: PlaygroundSpaceMode? = null,
    val spaceConfig: PlaygroundSpaceConfigV2? = null,
    val enterpriseId: String? = null,
    val organizationId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // spaceType, spaceMode and spaceConfig are passed to bamValueOrNull as they are, not
        // converted here, so their wire form depends on those types.
        return bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "icon_uri" to bamValueOrNull(iconUri),
            "space_type" to bamValueOrNull(spaceType),
            "space_mode" to bamValueOrNull(spaceMode),
            "space_config" to bamValueOrNull(spaceConfig),
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "organization_id" to bamValueOrNull(organizationId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSaveSpaceV2Request? {
            // Returning null for a null input, and not an empty request, lets callers tell a
            // missing object apart from one whose fields are all unset.
            if (json == null) return null
            // A key missing from json.fields looks up as null, and that null is handed to the
            // matching reader, so each reader decides what the field becomes; spaceConfig is built
            // by a lambda that calls PlaygroundSpaceConfigV2.fromJson on the object readObject
            // extracts.
            return PlaygroundSaveSpaceV2Request(
                spaceId = readString(json.fields["space_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
                spaceType = com.elroren.api.playground_api.PlaygroundSpaceType.fromJson(json.fields["space_type"]),
                spaceMode = com.elroren.api.playground_api.PlaygroundSpaceMode.fromJson(json.fields["space_mode"]),
                spaceConfig = readObject(json.fields["space_config"]) { com.elroren.api.playground_api.PlaygroundSpaceConfigV2.fromJson(it) },
                enterpriseId = readString(json.fields["enterprise_id"]),
                organizationId = readString(json.fields["organization_id"])
            )
        }
    }
}
