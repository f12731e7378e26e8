/*
 * Carries the single project ID sent when asking for a project's artifact share state, written to
 * and read from JSON under the snake_case key project_id.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetProjectArtifactShareRequest(
  /** 待获取分享状态的项目 ID */
  val projectId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "project_id" to bamValueOrNull(this.projectId),
  )

  companion object {
    fun fromJson(json: ObjectValue?): ProjectGetProjectArtifactShareRequest? {
      // Null JSON yields null rather than an empty request.
      if (json == null) return null
      return ProjectGetProjectArtifactShareRequest(
        projectId = json.fields["project_id"].readString(),
      )
    }
  }
}
