/*
 * Converts a request for a project's default skill to and from a BamValue JSON object, with
 * fromJson and toJson using the same two keys, project_type and space_id, so renaming a key on one
 * side means renaming it on the other.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class ApiGetProjectDefaultSkillRequest(
  val projectType: ProjectVibeProjectType? = null,
  val spaceId: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiGetProjectDefaultSkillRequest? {
      if (json == null) return null
      return ApiGetProjectDefaultSkillRequest(
        ProjectVibeProjectType.fromJson(json.fields["project_type"]),
        readInt64(json.fields["space_id"]),
      )
    }
  }

  /**
   * space_id stays a String in Kotlin but is written through the int64 helper, which mirrors
   * readInt64 in fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_type" to bamValueOrNull(projectType),
    "space_id" to bamInt64NumberOrNull(spaceId),
  )
}
