/*
 * Pairs a project id with an error message for one failed transfer and converts the pair to and
 * from a BamValue object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingTransferOpenClawFailure(
  val projectId: String? = null,
  val error: String? = null
) : BamJsonSerializable {
  /**
   * The keys "project_id" and "error" must match the ones fromJson reads below, or fromJson would
   * not find them.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(projectId),
    "error" to bamValueOrNull(error)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingTransferOpenClawFailure? {
      if (json == null) return null
      return CozeCodingCozeCodingTransferOpenClawFailure(
        projectId = readString(json.fields["project_id"]),
        error = readString(json.fields["error"])
      )
    }
  }
}
