/*
 * Converts an undeploy request carrying one optional project id to and from a BamValue object
 * under the key "project_id".
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingSystemUnDeployOpenClawRequest(
  val projectId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(projectId)
  )

  companion object {
    // Reads the same key that toJson writes, so a request survives a round trip, and a null input
    // returns null.
    fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingSystemUnDeployOpenClawRequest? {
      if (json == null) return null
      return CozeCodingCozeCodingSystemUnDeployOpenClawRequest(
        projectId = readString(json.fields["project_id"])
      )
    }
  }
}
