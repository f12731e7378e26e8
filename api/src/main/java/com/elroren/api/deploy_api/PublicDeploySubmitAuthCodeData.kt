/*
 * Stands for a submit-auth-code payload that carries no fields. toJson writes an empty object, and
 * fromJson yields a new instance for any non-null object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class PublicDeploySubmitAuthCodeData : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeploySubmitAuthCodeData? {
      if (json == null) return null
      return PublicDeploySubmitAuthCodeData()
    }
  }
}
