/*
 * Carries the arguments for fetching a project's info for a space: the calling client and the
 * project ID. userClient is delegated whole to bamValueOrNull and ProjectUserClient.fromJson,
 * which gets the raw field. projectId stays a string in Kotlin and passes through
 * bamInt64NumberOrNull and readInt64.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

public data class ProjectFetchProjectInfoForSpaceRequest(
    val userClient: ProjectUserClient? = null,
    val projectId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "user_client" to bamValueOrNull(userClient),
        "project_id" to bamInt64NumberOrNull(projectId),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProjectFetchProjectInfoForSpaceRequest? {
      if (json == null) return null
      return ProjectFetchProjectInfoForSpaceRequest(
          userClient = ProjectUserClient.fromJson(json.fields["user_client"]),
          projectId = readInt64(json.fields["project_id"]),
      )
    }
  }
}
