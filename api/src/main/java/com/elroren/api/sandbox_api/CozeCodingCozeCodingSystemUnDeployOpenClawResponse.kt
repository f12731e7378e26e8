/*
 * Converts an undeploy response with one optional status flag to and from a BamValue object, using
 * the same "DeployStatus" key as the deploy response.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class CozeCodingCozeCodingSystemUnDeployOpenClawResponse(
  val deployStatus: Boolean? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "DeployStatus" to bamValueOrNull(deployStatus)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingSystemUnDeployOpenClawResponse? {
      // Null input short-circuits to a null response before any field is read.
      if (json == null) return null
      return CozeCodingCozeCodingSystemUnDeployOpenClawResponse(
        deployStatus = readBoolean(json.fields["DeployStatus"])
      )
    }
  }
}
