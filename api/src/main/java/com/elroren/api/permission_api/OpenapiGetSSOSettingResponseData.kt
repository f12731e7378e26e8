/*
 * Holds the single enabled flag of the SSO setting response, written and read under the key
 * enabled.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class OpenapiGetSSOSettingResponseData(
  val enabled: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "enabled" to bamValueOrNull(enabled),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiGetSSOSettingResponseData? {
      if (json == null) return null
      return OpenapiGetSSOSettingResponseData(
        enabled = json.fields["enabled"].readBoolean(),
      )
    }
  }
}
