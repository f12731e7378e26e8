/*
 * Holds the reply to a public key upload: a numeric code, a message and a nested data object. Each
 * is converted to and from a JSON object under the keys code, msg and data.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class UploadPublicKeyResponse2(
  public val code: Double? = null,
  public val msg: String? = null,
  public val `data`: OpenapiUploadPublicKeyResponseData? = null,
) : BamJsonSerializable  {
  override fun toJson(): ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(`data`),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): UploadPublicKeyResponse2? = if(json == null) null else
      UploadPublicKeyResponse2(
        code = readDouble(value = json.fields["code"]),
        msg = readString(value = json.fields["msg"]),
        `data` = readObject(value = json.fields["data"]) { v -> OpenapiUploadPublicKeyResponseData.fromJson(v) },
      )
  }
}
