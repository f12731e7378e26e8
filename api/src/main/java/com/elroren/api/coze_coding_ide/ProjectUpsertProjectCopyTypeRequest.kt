/*
 * Describes a request that sets whether a project may be copied across spaces. It converts to and
 * from a BAM object keyed "project_id" and "enable_cross_space_copy", and both directions must use
 * these keys for a round trip to keep its fields.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ProjectUpsertProjectCopyTypeRequest(
    val projectId: String? = null,
    val enableCrossSpaceCopy: Boolean? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "project_id" to projectId.bamValueOrNull(),
          "enable_cross_space_copy" to enableCrossSpaceCopy.bamValueOrNull(),
      )

  companion object {
    // A null object gives null instead of a request with empty fields.
    fun fromJson(json: BamValue.ObjectValue?): ProjectUpsertProjectCopyTypeRequest? =
        if (json == null) {
          null
        } else {
          ProjectUpsertProjectCopyTypeRequest(
              projectId = json.fields["project_id"].readString(),
              enableCrossSpaceCopy = json.fields["enable_cross_space_copy"].readBoolean(),
          )
        }
  }
}
