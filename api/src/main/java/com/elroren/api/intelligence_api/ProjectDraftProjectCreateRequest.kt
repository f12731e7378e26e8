/*
 * Describes a request to create a project draft: target space and folder, name, description, icon,
 * monetization settings, origin and project type. toJson writes each property under a snake_case
 * key, and fromJson reads those same keys. This keeps a request unchanged on a round trip through
 * BamValue.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectDraftProjectCreateRequest(
    val spaceId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val monetizationConf: ProjectMonetizationConf? = null,
    val createFrom: String? = null,
    val folderId: String? = null,
    val type: IntelligenceCommonStructProjectType? = null,
) : BamJsonSerializable {
    /**
     * monetizationConf and type are passed to bamValueOrNull as objects, so their own
     * serialization decides how they appear under these keys.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_uri" to bamValueOrNull(iconUri),
        "monetization_conf" to bamValueOrNull(monetizationConf),
        "create_from" to bamValueOrNull(createFrom),
        "folder_id" to bamValueOrNull(folderId),
        "type" to bamValueOrNull(type),
    )

    companion object {
        // A null object returns null instead of a request with all fields empty.
        fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectCreateRequest? {
            if (json == null) {
                return null
            }
            // type is the only property not read through readString or readObject. The raw field
            // value, null when the key is absent, goes straight to
            // IntelligenceCommonStructProjectType.fromJson, which must cope with it.
            return ProjectDraftProjectCreateRequest(
                spaceId = readString(json.fields["space_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
                monetizationConf = readObject(json.fields["monetization_conf"]) { ProjectMonetizationConf.fromJson(it) },
                createFrom = readString(json.fields["create_from"]),
                folderId = readString(json.fields["folder_id"]),
                type = IntelligenceCommonStructProjectType.fromJson(json.fields["type"]),
            )
        }
    }
}
