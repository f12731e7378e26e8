/*
 * Carries the single project_id of an undeploy request to and from a BAM object, using the same
 * key in toJson and fromJson, so renaming it in only one place breaks round trips.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingUnDeployOpenClawRequest(
  val projectId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(this.projectId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingUnDeployOpenClawRequest? {
      // Null input gives null, not a request with a null projectId.
      if (json == null) return null
      return CozeCodingCozeCodingUnDeployOpenClawRequest(
        projectId = readString(json.fields["project_id"]),
      )
    }
  }
}
