/*
 * Holds the fields of a draft bot creation request (space, name, description, icon, visibility,
 * monetization settings, creation source, app, business type and folder) and maps them to and from
 * a BamValue object. toJson and fromJson use the same ten snake_case keys. Plain fields go through
 * readString, visibility and business_type are parsed by their own types' fromJson, and
 * monetization_conf is read as a nested object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All ten properties are nullable with null defaults, so callers set only the fields they need.
 */
data class DeveloperApiDraftBotCreateRequest(
    val spaceId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val visibility: DeveloperApiVisibilityType? = null,
    val monetizationConf: DeveloperApiMonetizationConf? = null,
    val createFrom: String? = null,
    val appId: String? = null,
    val businessType: BotCommonBusinessType? = null,
    val folderId: String? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the one fromJson reads, or that field is dropped on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "icon_uri" to bamValueOrNull(iconUri),
            "visibility" to bamValueOrNull(visibility),
            "monetization_conf" to bamValueOrNull(monetizationConf),
            "create_from" to bamValueOrNull(createFrom),
            "app_id" to bamValueOrNull(appId),
            "business_type" to bamValueOrNull(businessType),
            "folder_id" to bamValueOrNull(folderId),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDraftBotCreateRequest? {
            // Only a null input returns null.
            if (json == null) return null
            // monetization_conf is unwrapped through readObject before
            // DeveloperApiMonetizationConf.fromJson sees it, while visibility and business_type
            // hand their raw field values straight to their types' fromJson.
            return DeveloperApiDraftBotCreateRequest(
                spaceId = readString(json.fields["space_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
                visibility = DeveloperApiVisibilityType.fromJson(json.fields["visibility"]),
                monetizationConf = readObject(json.fields["monetization_conf"]) { value ->
                    DeveloperApiMonetizationConf.fromJson(value)
                },
                createFrom = readString(json.fields["create_from"]),
                appId = readString(json.fields["app_id"]),
                businessType = BotCommonBusinessType.fromJson(json.fields["business_type"]),
                folderId = readString(json.fields["folder_id"]),
            )
        }
    }
}
