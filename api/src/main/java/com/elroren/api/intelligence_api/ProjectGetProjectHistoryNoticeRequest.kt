/*
 * Asks whether a project has a history notice, identified only by its project_id, and converts
 * that id to and from an object value.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetProjectHistoryNoticeRequest(
  val projectId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
"project_id" to bamValueOrNull(projectId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectHistoryNoticeRequest? {
      // A null object yields null, not a request with a null id.
      if (json == null) return null
      return ProjectGetProjectHistoryNoticeRequest(
json.fields["project_id"].readString(),
      )
    }
  }
}
