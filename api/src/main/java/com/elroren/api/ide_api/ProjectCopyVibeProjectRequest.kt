/*
 * Carries the arguments for copying a project: the source project id, a new name, description and
 * icon, and the target space. toJson and fromJson use the same six snake_case keys, so a request
 * written by one can be read back by the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectCopyVibeProjectRequest(
    val projectId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val targetSpaceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_uri" to bamValueOrNull(iconUri),
        "icon_url" to bamValueOrNull(iconUrl),
        "target_space_id" to bamValueOrNull(targetSpaceId)
    )

    companion object {
        // Every field is read with readString. A null object yields a null request rather than a
        // request whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): ProjectCopyVibeProjectRequest? {
            if (json == null) return null
            return ProjectCopyVibeProjectRequest(
                projectId = readString(json.fields["project_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
                iconUrl = readString(json.fields["icon_url"]),
                targetSpaceId = readString(json.fields["target_space_id"])
            )
        }
    }
}
