/*
 * Has the same shape as the project auth config response, but is built from the V2 status and V2
 * configuration types, written and read under the same status and configuration keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiGetProjectAuthConfigV2ResponseData(
  val status: OpenapiProjectAuthIntegrationStatusV2? = null,
  val configuration: OpenapiProjectAuthConfigV2? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "status" to bamValueOrNull(status),
    "configuration" to bamValueOrNull(configuration),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiGetProjectAuthConfigV2ResponseData? {
      if (json == null) return null
      return OpenapiGetProjectAuthConfigV2ResponseData(
        status = OpenapiProjectAuthIntegrationStatusV2.fromJson(json.fields["status"]),
        configuration = json.fields["configuration"].readObject {
          OpenapiProjectAuthConfigV2.fromJson(
            it,
          )
        },
      )
    }
  }
}
