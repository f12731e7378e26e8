/*
 * Carries the project id for a share lookup, mapping the projectId property to the project_id key
 * on write and back on read.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetVibeProjectShareRequest(
  val projectId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "project_id" to bamValueOrNull(projectId),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectShareRequest? {
      // Null input returns null, so callers must check the result before reading projectId.
      if (json == null) return null
      return ProjectGetVibeProjectShareRequest(
        readString(json.fields["project_id"]),
      )
    }
  }
}
