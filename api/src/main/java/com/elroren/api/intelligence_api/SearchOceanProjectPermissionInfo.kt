/*
 * Carries three optional permission flags for a project and converts them to and from an object
 * keyed in_collaboration, can_delete and can_view.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class SearchOceanProjectPermissionInfo(
  val inCollaboration: Boolean? = null,
  val canDelete: Boolean? = null,
  val canView: Boolean? = null,
) : BamJsonSerializable {
  /**
   * Every flag goes through bamValueOrNull, so a null flag is encoded however that helper chooses.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "in_collaboration" to bamValueOrNull(inCollaboration),
      "can_delete" to bamValueOrNull(canDelete),
      "can_view" to bamValueOrNull(canView),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SearchOceanProjectPermissionInfo? {
      // A null object gives null rather than an instance with all flags unset; a key missing
      // inside a present object only affects that one flag.
      json ?: return null
      return SearchOceanProjectPermissionInfo(
        inCollaboration = json.fields["in_collaboration"].readBoolean(),
        canDelete = json.fields["can_delete"].readBoolean(),
        canView = json.fields["can_view"].readBoolean(),
      )
    }
  }
}
