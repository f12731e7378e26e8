/*
 * Holds the project id for a skill-metadata request and maps it to and from "project_id" as a JSON
 * string; fromJson returns null for a null object rather than an empty request.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SkillGetSkillMetaRequest(val projectId: String? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(projectId),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SkillGetSkillMetaRequest? {
      val value = json ?: return null
      return SkillGetSkillMetaRequest(
        projectId = readString(value.fields["project_id"]),
      )
    }
  }
}
