/*
 * Holds the payload of an import reply, a single vibe project id, and converts it to and from a
 * BamValue object under the snake_case key vibe_project_id.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectImportProjectData(
  public val vibeProjectId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "vibe_project_id" to bamValueOrNull(vibeProjectId),
  )

  public companion object {
    // Null input yields null. ProjectImportProjectResponse reaches this through its data field.
    public fun fromJson(json: BamValue.ObjectValue?): ProjectImportProjectData? = json?.let {
      ProjectImportProjectData(
        vibeProjectId = readString(json.fields["vibe_project_id"]),
      )
    }
  }
}
