/*
 * Builds the request for fetching skills by their IDs, made of a project type, a list of skill IDs
 * and a space ID, and converts it to and from a BamValue JSON object.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

data class ApiGetSkillByIDsRequest(
  val projectType: ProjectVibeProjectType? = null,
  val skillIds: List<String>? = null,
  val spaceId: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiGetSkillByIDsRequest? {
      if (json == null) return null
      // Arguments are positional, in the order the properties are declared, and skill_ids is
      // decoded element by element with readInt64, which gives String IDs.
      return ApiGetSkillByIDsRequest(
        ProjectVibeProjectType.fromJson(json.fields["project_type"]),
        readList(json.fields["skill_ids"]) { jsonValue -> readInt64(jsonValue) },
        readInt64(json.fields["space_id"]),
      )
    }
  }

  /**
   * IDs held as Strings are written through the int64 helpers, the counterparts of readInt64 in
   * fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_type" to bamValueOrNull(projectType),
    "skill_ids" to bamInt64ListOrNull(skillIds),
    "space_id" to bamInt64NumberOrNull(spaceId),
  )
}
