/*
 * Represents the auth-info reply as a numeric code, a message and a nested
 * OpenapiListAuthInfoResponseData. toJson writes the three keys and fromJson reads the same keys
 * back, so the two must change together.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ListAuthInfoResponse2(
  val code: Double? = null,
  val msg: String? = null,
  val data: OpenapiListAuthInfoResponseData? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  public companion object {
    // A null json returns null, and readObject passes the nested data object to
    // OpenapiListAuthInfoResponseData.fromJson.
    public fun fromJson(json: ObjectValue?): ListAuthInfoResponse2? = json?.let {
      ListAuthInfoResponse2(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject { OpenapiListAuthInfoResponseData.fromJson(it) },
      )
    }
  }
}
