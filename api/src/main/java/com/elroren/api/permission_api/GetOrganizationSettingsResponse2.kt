/*
 * Models the reply to an organization settings lookup as a numeric code, a message and a nested
 * data object, converted to and from BamValue under the keys code, msg and data.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class GetOrganizationSettingsResponse2(
  val code: Double? = null,
  val msg: String? = null,
  val `data`: OpenapiGetOrganizationSettingsResponseData? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(`data`),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): GetOrganizationSettingsResponse2? {
      if (json == null) return null
      // The nested data object is parsed by OpenapiGetOrganizationSettingsResponseData.fromJson.
      // Code is read as a Double, so a code of 0 is held as 0.0.
      return GetOrganizationSettingsResponse2(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        `data` = json.fields["data"].readObject({ value ->
            OpenapiGetOrganizationSettingsResponseData.fromJson(value) }),
      )
    }
  }
}
