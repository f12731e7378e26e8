/*
 * Describes a request to update a project draft by id, with optional new name, description and
 * icon URI, and converts it to and from an object value with snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectDraftProjectUpdateRequest(
  val projectId: String? = null,
  val name: String? = null,
  val description: String? = null,
  val iconUri: String? = null,
) : BamJsonSerializable {
  /**
   * The keys written here must match those read in fromJson, or a round trip would drop fields.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
"project_id" to bamValueOrNull(projectId),
"name" to bamValueOrNull(name),
"description" to bamValueOrNull(description),
"icon_uri" to bamValueOrNull(iconUri),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectUpdateRequest? {
      // Null input returns null; the reads below pass arguments by position, so their order must
      // follow the constructor.
      if (json == null) return null
      return ProjectDraftProjectUpdateRequest(
json.fields["project_id"].readString(),
json.fields["name"].readString(),
json.fields["description"].readString(),
json.fields["icon_uri"].readString(),
      )
    }
  }
}
