/*
 * Maps a response made of a numeric code, a message and a nested payload to and from a BamValue
 * object tree. toJson writes the three properties under the keys code, msg and data. fromJson
 * reads the same keys back and hands the nested payload to
 * OpenapiListAuthorizedAppsResponseData.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ListAuthorizedAppsResponse2(
  public val code: Double? = null,
  public val msg: String? = null,
  public val `data`: OpenapiListAuthorizedAppsResponseData? = null,
) : BamJsonSerializable {
  override public fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(`data`)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ListAuthorizedAppsResponse2? {
      // A null input gives a null result instead of a response with empty fields.
      if (json == null) return null
      return ListAuthorizedAppsResponse2(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
        readObject(json.fields["data"]) { v -> OpenapiListAuthorizedAppsResponseData.fromJson(v) }
      )
    }
  }
}
