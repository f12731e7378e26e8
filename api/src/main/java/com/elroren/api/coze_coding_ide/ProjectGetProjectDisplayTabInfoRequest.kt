/*
 * Carries the project ID sent when requesting a project's display tab info, mapped to and from the
 * JSON key project_id.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetProjectDisplayTabInfoRequest(
  val projectId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "project_id" to bamValueOrNull(this.projectId),
  )

  companion object {
    fun fromJson(json: ObjectValue?): ProjectGetProjectDisplayTabInfoRequest? {
      // A null input yields null, not a request whose projectId is null.
      if (json == null) return null
      return ProjectGetProjectDisplayTabInfoRequest(
        projectId = json.fields["project_id"].readString(),
      )
    }
  }
}
