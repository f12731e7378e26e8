/*
 * Describes a request to copy a project: the source project id, the copy's name, description, icon
 * uri and url, and a target space id. toJson writes each property under its snake_case key, and
 * fromJson reads it back from the same key.
 */
package com.elroren.api.coze_coding_ide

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
    // Arguments are passed by position, so their order must match the constructor's parameter
    // order. A null object gives null rather than an empty request.
    fun fromJson(json: BamValue.ObjectValue?): ProjectCopyVibeProjectRequest? = json?.let {
      ProjectCopyVibeProjectRequest(
        readString(it.fields["project_id"]),
        readString(it.fields["name"]),
        readString(it.fields["description"]),
        readString(it.fields["icon_uri"]),
        readString(it.fields["icon_url"]),
        readString(it.fields["target_space_id"])
      )
    }
  }
}
