/*
 * Carries the optional project type sent with a GetVibeProjectCases call, serialising it under
 * "project_type" and reading it back from a JSON object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

/**
 * Request model for GetVibeProjectCases interface.
 */
public data class ProjectGetVibeProjectCasesRequest(
  public val projectType: ProjectVibeProjectType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_type" to bamValueOrNull(projectType),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectCasesRequest? {
      // A null input gives a null request, not one with a null projectType.
      val obj = json ?: return null
      return ProjectGetVibeProjectCasesRequest(
        projectType = ProjectVibeProjectType.fromJson(obj.fields["project_type"]),
      )
    }
  }
}
