/*
 * Models the reply to a personal access token and permission request as a code, a message and a
 * nested data object. It converts to and from a BamValue object whose keys are the same as the
 * property names.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class GetPersonalAccessTokenAndPermissionResponse2(
  val code: Double? = null,
  val msg: String? = null,
  val `data`: OpenapiGetPersonalAccessTokenAndPermissionResponseData? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(`data`),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?):
        GetPersonalAccessTokenAndPermissionResponse2? {
      if (json == null) return null
      // The data object is parsed by
      // OpenapiGetPersonalAccessTokenAndPermissionResponseData.fromJson. Code is a Double, so an
      // integral code such as 200 is held as 200.0.
      return GetPersonalAccessTokenAndPermissionResponse2(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        `data` = json.fields["data"].readObject({ value ->
            OpenapiGetPersonalAccessTokenAndPermissionResponseData.fromJson(value) }),
      )
    }
  }
}
