/*
 * Describes a request to archive a project, with an optional description and scene, as a BAM
 * object. The scene is a nested value decoded by ProjectOperateScene.fromJson rather than read as
 * a string.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectArchiveProjectRequest(
  val projectId: String? = null,
  val description: String? = null,
  val scene: ProjectOperateScene? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to projectId.bamValueOrNull(),
    "description" to description.bamValueOrNull(),
    "scene" to scene.bamValueOrNull(),
  )

  companion object {
    // Returns null for a null object. Otherwise it reads back the keys that toJson writes.
    fun fromJson(json: BamValue.ObjectValue?): ProjectArchiveProjectRequest? =
      if (json == null) {
      null
    } else {
      ProjectArchiveProjectRequest(
      json.fields["project_id"].readString(),
        json.fields["description"].readString(),
        ProjectOperateScene.fromJson(json.fields["scene"]),
      )
    }
  }
}
