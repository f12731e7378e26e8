/*
 * Converts a one-field request holding a project id to and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class ProjectImportProjectToSpaceRequest(
  public val projectId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamInt64NumberOrNull(projectId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProjectImportProjectToSpaceRequest? = json?.let {
      ProjectImportProjectToSpaceRequest(
        projectId = readInt64(json.fields["project_id"]),
      )
    }
  }
}
