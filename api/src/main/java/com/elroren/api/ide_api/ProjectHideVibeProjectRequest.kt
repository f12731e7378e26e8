/*
 * Carries the id of the project to hide, mapping projectId to the project_id key on write and
 * reading it back as a string on parse.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectHideVibeProjectRequest(
  val projectId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "project_id" to bamValueOrNull(projectId),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectHideVibeProjectRequest? {
      // A null input yields null, not an empty request.
      if (json == null) return null
      return ProjectHideVibeProjectRequest(
        readString(json.fields["project_id"]),
      )
    }
  }
}
