package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProjectDeleteVibeProjectRequest(
  val projectId: String? = null
) : BamJsonSerializable {
  /**
   * The id is held as a String but written as an int64 number; fromJson reads it back with
   * readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamInt64NumberOrNull(projectId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectDeleteVibeProjectRequest? {
      val json = json ?: return null
      return ProjectDeleteVibeProjectRequest(
        projectId = readInt64(json.fields["project_id"]),
      )
    }
  }
}
