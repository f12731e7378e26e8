/*
 * Describes a rollback of a project to a given version within a scene, and converts it to and from
 * the shared object value under snake_case keys. fromJson returns null for a null object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectRollbackProjectRequest(
  /** 项目标识 */
  val projectId: String? = null,
  /** 项目版本id */
  val rollbackVersion: String? = null,
  /** 作用域 */
  val scene: ProjectOperateScene? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "project_id" to bamValueOrNull(this.projectId),
        "rollback_version" to bamValueOrNull(this.rollbackVersion),
        "scene" to bamValueOrNull(this.scene),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectRollbackProjectRequest? {
      if (json == null) return null
      // scene receives the raw field value and is decoded by ProjectOperateScene.fromJson, while
      // the two identifiers go through readString. The argument order follows the declaration:
      // projectId, rollbackVersion, scene.
      return ProjectRollbackProjectRequest(readString(json.fields["project_id"]) ,
          readString(json.fields["rollback_version"]) ,
          ProjectOperateScene.fromJson(json.fields["scene"]))
    }
  }
}
