/*
 * Converts a project-copy request to and from a BamValue object keyed by snake_case names. The
 * three IDs are strings in Kotlin. toJson writes each one with bamInt64NumberOrNull, and fromJson
 * reads each one back with readInt64 under the same keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/** 拷贝项目请求 */
public data class ProjectExecuteCopyVibeProjectRPCRequest(
    val oldProjectId: String? = null,
    val newProjectId: String? = null,
    val userId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "old_project_id" to bamInt64NumberOrNull(oldProjectId),
        "new_project_id" to bamInt64NumberOrNull(newProjectId),
        "user_id" to bamInt64NumberOrNull(userId),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProjectExecuteCopyVibeProjectRPCRequest? {
      // A null object gives a null request, not a request whose fields are all null.
      if (json == null) return null
      return ProjectExecuteCopyVibeProjectRPCRequest(
          oldProjectId = readInt64(json.fields["old_project_id"]),
          newProjectId = readInt64(json.fields["new_project_id"]),
          userId = readInt64(json.fields["user_id"]),
      )
    }
  }
}
