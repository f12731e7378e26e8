package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class ProjectGetVibeProjectMembersRequest(
  /** 项目ID */
  val projectId: String? = null,
  /** 是否包含创作者 */
  val includeCreator: Boolean? = null,
) : BamJsonSerializable {

  /**
   * projectId is a String but is written through bamInt64NumberOrNull, and fromJson reads it
   * back with readInt64; keep both sides in step if its type changes.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamInt64NumberOrNull(projectId),
    "include_creator" to bamValueOrNull(includeCreator),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectMembersRequest? = json?.let {
      ProjectGetVibeProjectMembersRequest(
        projectId = readInt64(it.fields["project_id"]),
        includeCreator = readBoolean(it.fields["include_creator"]),
      )
    }
  }
}
