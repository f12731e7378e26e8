/*
 * Describes one integration entry (id, display name, description, status, icon URL) and maps it to
 * and from a BamValue object. The properties are camelCase while the JSON keys are snake_case, so
 * display_name and icon_url are renamed in both fromJson and toJson, and the two must be kept in
 * step.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionRepoIntegration(
    val id: String? = null,
    val displayName: String? = null,
    val desc: String? = null,
    val status: RepoVersionStatusEnum? = null,
    val iconUrl: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRepoIntegration? {
            if (json == null) return null
            // The status is parsed by RepoVersionStatusEnum.fromJson from the raw field value,
            // unlike the string fields, which go through readString.
            return RepoVersionRepoIntegration(
                id = readString(json.fields["id"]),
                displayName = readString(json.fields["display_name"]),
                desc = readString(json.fields["desc"]),
                status = RepoVersionStatusEnum.fromJson(json.fields["status"]),
                iconUrl = readString(json.fields["icon_url"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
                "id" to bamValueOrNull(id),
                "display_name" to bamValueOrNull(displayName),
                "desc" to bamValueOrNull(desc),
                "status" to bamValueOrNull(status),
                "icon_url" to bamValueOrNull(iconUrl)
        )
    }
}
