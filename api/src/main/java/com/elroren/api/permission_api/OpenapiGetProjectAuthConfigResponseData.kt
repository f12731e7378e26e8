/*
 * Converts the project auth config response, a status plus a configuration object, to and from
 * BamValue objects under the keys status and configuration.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiGetProjectAuthConfigResponseData(
  val status: OpenapiProjectAuthIntegrationStatus? = null,
  val configuration: OpenapiProjectAuthConfig? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "status" to bamValueOrNull(status),
    "configuration" to bamValueOrNull(configuration),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiGetProjectAuthConfigResponseData? {
      if (json == null) return null
      return OpenapiGetProjectAuthConfigResponseData(
        status = OpenapiProjectAuthIntegrationStatus.fromJson(json.fields["status"]),
        configuration = json.fields["configuration"].readObject { OpenapiProjectAuthConfig.fromJson(it) },
      )
    }
  }
}
