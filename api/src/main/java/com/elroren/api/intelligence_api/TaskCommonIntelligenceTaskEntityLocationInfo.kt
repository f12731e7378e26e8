/*
 * Describes where a task entity lives, by location type plus space, project and version ids. It
 * maps to and from a BamValue object under the matching keys LocationType, SpaceId, ProjectId and
 * Version.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskCommonIntelligenceTaskEntityLocationInfo(
  val locationType: TaskCommonIntelligenceTaskEntityLocationType? = null,
  val spaceId: String? = null,
  val projectId: String? = null,
  val version: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "LocationType" to bamValueOrNull(locationType),
      "SpaceId" to bamValueOrNull(spaceId),
      "ProjectId" to bamValueOrNull(projectId),
      "Version" to bamValueOrNull(version)
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): TaskCommonIntelligenceTaskEntityLocationInfo? =
      json?.let {
        TaskCommonIntelligenceTaskEntityLocationInfo(
          TaskCommonIntelligenceTaskEntityLocationType.fromJson(it.fields["LocationType"]),
          readString(it.fields["SpaceId"]),
          readString(it.fields["ProjectId"]),
          readString(it.fields["Version"])
        )
      }
  }
}
