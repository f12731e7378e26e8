/*
 * Pairs a project id with its project type and converts both to and from a BamValue object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectChatCreateVibeProjectData(
    val projectId: String? = null,
    val projectType: ProjectVibeProjectType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "project_id" to bamValueOrNull(projectId),
      "project_type" to bamValueOrNull(projectType),
  )

  companion object {
    // Returns null for a null object; the id is read as a string, while the type goes to
    // ProjectVibeProjectType.fromJson as the raw field value rather than an object.
    fun fromJson(json: BamValue.ObjectValue?): ProjectChatCreateVibeProjectData? = json?.let {
      ProjectChatCreateVibeProjectData(
        projectId = it.fields["project_id"].readString(),
        projectType = ProjectVibeProjectType.fromJson(it.fields["project_type"]),
      )
    }
  }
}
