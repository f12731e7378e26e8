/*
 * Describes one repository integration, with its ID, display name, description, status and icon
 * URL, and converts it to and from a BAM JSON object. Camel-case properties map to the snake_case
 * keys display_name and icon_url in both directions.
 */
package com.elroren.api.coze_coding_ide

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
    val iconUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "display_name" to bamValueOrNull(displayName),
        "desc" to bamValueOrNull(desc),
        "status" to bamValueOrNull(status),
        "icon_url" to bamValueOrNull(iconUrl),
    )

    companion object {
        // Status is passed raw to RepoVersionStatusEnum.fromJson, so that enum decides how the
        // value is parsed; all other fields go through readString.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionRepoIntegration? {
            if (json == null) return null
            return RepoVersionRepoIntegration(
                id = readString(json.fields["id"]),
                displayName = readString(json.fields["display_name"]),
                desc = readString(json.fields["desc"]),
                status = RepoVersionStatusEnum.fromJson(json.fields["status"]),
                iconUrl = readString(json.fields["icon_url"]),
            )
        }
    }
}
