/*
 * Represents an undeploy reply with no fields: toJson always writes an empty object, and fromJson
 * ignores the object's contents.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeCodingCozeCodingUnDeployOpenClawResponse(
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingUnDeployOpenClawResponse? {
      // Only a null object gives null; any other object, even one with fields, yields an empty
      // response.
      if (json == null) return null
      return CozeCodingCozeCodingUnDeployOpenClawResponse(
      )
    }
  }
}
