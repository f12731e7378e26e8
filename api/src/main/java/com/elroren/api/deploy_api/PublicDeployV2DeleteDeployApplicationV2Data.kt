/*
 * Stands for a data payload with no fields: toJson always writes an empty object, and fromJson
 * ignores what the input holds, returning null only when the input is null.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicDeployV2DeleteDeployApplicationV2Data() : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2DeleteDeployApplicationV2Data? = json?.let {
      PublicDeployV2DeleteDeployApplicationV2Data()
    }
  }
}
