/*
 * Holds the fields of a project update call, which adds an icon URL and general project tags to
 * the plain update request, and converts them to and from a BamValue object. toJson writes each
 * property under a snake_case key and fromJson reads the same keys back, so a key renamed in one
 * must be renamed in the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller can name just the fields it sets.
 */
data class ProjectUpdateVibeProjectRPCRequest(
  val projectId: String? = null,
  val name: String? = null,
  val description: String? = null,
  val iconUri: String? = null,
  val projectSettings: ProjectProjectSettings? = null,
  val iconUrl: String? = null,
  val generalProjectTag: kotlin.collections.List<String>? = null
) : BamJsonSerializable {
  /**
   * projectId is held as a String but goes out through bamInt64NumberOrNull, while the other
   * fields use bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamInt64NumberOrNull(projectId),
    "name" to bamValueOrNull(name),
    "description" to bamValueOrNull(description),
    "icon_uri" to bamValueOrNull(iconUri),
    "project_settings" to bamValueOrNull(projectSettings),
    "icon_url" to bamValueOrNull(iconUrl),
    "general_project_tag" to bamValueOrNull(generalProjectTag)
  )

  companion object {
    // A null object gives null rather than an empty request; otherwise each key is passed to its
    // reader, and general_project_tag is read element by element with readString.
    fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateVibeProjectRPCRequest? {
      if (json == null) return null

      return ProjectUpdateVibeProjectRPCRequest(
        projectId = readInt64(json.fields["project_id"]),
        name = readString(json.fields["name"]),
        description = readString(json.fields["description"]),
        iconUri = readString(json.fields["icon_uri"]),
        projectSettings = readObject(json.fields["project_settings"]) { ProjectProjectSettings.fromJson(it) },
        iconUrl = readString(json.fields["icon_url"]),
        generalProjectTag = readList(json.fields["general_project_tag"]) { readString(it) }
      )
    }
  }
}
