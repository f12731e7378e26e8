/*
 * Maps an update-version request, a project_id string plus an update_all flag, to and from a BAM
 * object, using the same keys in both directions.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeCodingCozeCodingUpdateClawVersionRequest(
  val projectId: String? = null,
  val updateAll: Boolean? = null,
) : BamJsonSerializable {
  /**
   * Both fields are optional, so a request may name a project, set update_all, both or neither;
   * this class does not check which.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(this.projectId),
    "update_all" to bamValueOrNull(this.updateAll),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingUpdateClawVersionRequest? {
      // Null input yields null.
      if (json == null) return null
      return CozeCodingCozeCodingUpdateClawVersionRequest(
        projectId = readString(json.fields["project_id"]),
        updateAll = readBoolean(json.fields["update_all"]),
      )
    }
  }
}
