/*
 * Carries a draft project copy request as a BAM object, naming the source project, a target space
 * id, and a new name, description and icon uri. Each property maps to one snake_case key, and
 * toJson and fromJson use the same keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectDraftProjectCopyRequest(
  val projectId: String? = null,
  val toSpaceId: String? = null,
  val name: String? = null,
  val description: String? = null,
  val iconUri: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to projectId.bamValueOrNull(),
    "to_space_id" to toSpaceId.bamValueOrNull(),
    "name" to name.bamValueOrNull(),
    "description" to description.bamValueOrNull(),
    "icon_uri" to iconUri.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectCopyRequest? =
      if (json == null) {
      null
    } else {
      // All five arguments are strings passed by position. Swapping two reads would still compile
      // but would fill the wrong fields.
      ProjectDraftProjectCopyRequest(
      json.fields["project_id"].readString(),
        json.fields["to_space_id"].readString(),
        json.fields["name"].readString(),
        json.fields["description"].readString(),
        json.fields["icon_uri"].readString(),
      )
    }
  }
}
