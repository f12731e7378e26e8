/*
 * Holds the list of project cases inside a GetVibeProjectCases response payload, written under the
 * "project_cases" key by toJson and rebuilt from a parsed JSON object by fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class ProjectGetVibeProjectCasesData(
  public val projectCases: List<ProjectVibeProjectCase>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_cases" to bamValueOrNull(projectCases),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectCasesData? {
      // A null input gives a null result rather than an empty instance.
      val obj = json ?: return null
      return ProjectGetVibeProjectCasesData(
        projectCases = readList(obj.fields["project_cases"]) { value ->
            readObject(value) { value2 ->
                ProjectVibeProjectCase.fromJson(value2)
            }
        },
      )
    }
  }
}
