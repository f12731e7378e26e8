/*
 * Carries the five fields of a project update and converts them to and from a BamValue object. It
 * uses the same keys and readers as the RPC request, without icon_url and general_project_tag.
 * toJson and fromJson share the key names, so a rename must be made in both.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectUpdateVibeProjectRequest(
  val projectId: String? = null,
  val name: String? = null,
  val description: String? = null,
  val iconUri: String? = null,
  val projectSettings: ProjectProjectSettings? = null
) : BamJsonSerializable {
  /**
   * project_id is written through bamInt64NumberOrNull even though projectId is held as a String,
   * and fromJson reads it back through readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamInt64NumberOrNull(projectId),
    "name" to bamValueOrNull(name),
    "description" to bamValueOrNull(description),
    "icon_uri" to bamValueOrNull(iconUri),
    "project_settings" to bamValueOrNull(projectSettings)
  )

  companion object {
    // A null object yields null rather than an empty request; project_settings is handed to
    // ProjectProjectSettings.fromJson through readObject.
    fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateVibeProjectRequest? {
      if (json == null) return null

      return ProjectUpdateVibeProjectRequest(
        projectId = readInt64(json.fields["project_id"]),
        name = readString(json.fields["name"]),
        description = readString(json.fields["description"]),
        iconUri = readString(json.fields["icon_uri"]),
        projectSettings = readObject(json.fields["project_settings"]) { ProjectProjectSettings.fromJson(it) }
      )
    }
  }
}
