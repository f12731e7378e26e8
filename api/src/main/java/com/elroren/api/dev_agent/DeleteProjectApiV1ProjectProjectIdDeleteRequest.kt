/*
 * Carries the project id of a delete request and maps it to and from a BamValue object under the
 * key project_id.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class DeleteProjectApiV1ProjectProjectIdDeleteRequest(
  val projectId: String? = null,
) : BamJsonSerializable {
  /**
   * projectId is a String but is written with the int64 helper, matching readInt64 in fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamInt64NumberOrNull(projectId),
  )

  companion object {
    // A null object returns null, and a missing project_id key hands null to readInt64.
    fun fromJson(json: BamValue.ObjectValue?): DeleteProjectApiV1ProjectProjectIdDeleteRequest? {
      if (json == null) {
        return null
      }
      return DeleteProjectApiV1ProjectProjectIdDeleteRequest(
        projectId = json.fields["project_id"].readInt64(),
      )
    }
  }
}
