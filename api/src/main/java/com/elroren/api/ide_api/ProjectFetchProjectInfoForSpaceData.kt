/*
 * Holds the data payload of the fetch-project-info-for-space response, which is a single project
 * chat info. toJson nests it under "project_info" through bamValueOrNull. fromJson gives that
 * field to readObject, with ProjectProjectChatInfo.fromJson as the parser.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class ProjectFetchProjectInfoForSpaceData(
    val projectInfo: ProjectProjectChatInfo? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "project_info" to bamValueOrNull(projectInfo),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProjectFetchProjectInfoForSpaceData? {
      if (json == null) return null
      return ProjectFetchProjectInfoForSpaceData(
          projectInfo = readObject(json.fields["project_info"]) { ProjectProjectChatInfo.fromJson(it) },
      )
    }
  }
}
