/*
 * Converts a deploy response holding one optional status flag to and from a BamValue object under
 * the key "DeployStatus".
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class CozeCodingCozeCodingSystemDeployOpenClawResponse(
  val deployStatus: Boolean? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "DeployStatus" to bamValueOrNull(deployStatus)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingSystemDeployOpenClawResponse? {
      // A null object yields a null response, not a response with a null flag.
      if (json == null) return null
      return CozeCodingCozeCodingSystemDeployOpenClawResponse(
        deployStatus = readBoolean(json.fields["DeployStatus"])
      )
    }
  }
}
