/*
 * Holds the task id, project id and version for a project archive, converting them to and from a
 * BAM object whose snake_case keys match in toJson and fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectArchiveProjectData(
  val taskId: String? = null,
  val projectId: String? = null,
  val version: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "task_id" to taskId.bamValueOrNull(),
    "project_id" to projectId.bamValueOrNull(),
    "version" to version.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectArchiveProjectData? =
      if (json == null) {
      null
    } else {
      // The arguments are positional, so they must stay in the constructor's order: taskId,
      // projectId, version.
      ProjectArchiveProjectData(
      json.fields["task_id"].readString(),
        json.fields["project_id"].readString(),
        json.fields["version"].readString(),
      )
    }
  }
}
