/*
 * Maps the encryption-configuration listing response, made of a numeric code, a message and a
 * nested data object, between this class and a BamValue tree. Both directions use the same keys,
 * code, msg and data, so output from toJson can be read back by fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ListEncryptionConfigurationResponse2(
  public val code: Double? = null,
  public val msg: String? = null,
  public val `data`: OpenapiListEncryptionConfigurationResponseData? = null,
) : BamJsonSerializable {
  override public fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(`data`)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ListEncryptionConfigurationResponse2? {
      if (json == null) return null
      // The arguments are positional and must follow the constructor order code, msg, data. The
      // nested payload is parsed by OpenapiListEncryptionConfigurationResponseData.fromJson
      // through the lambda given to readObject.
      return ListEncryptionConfigurationResponse2(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
        readObject(json.fields["data"]) { v -> OpenapiListEncryptionConfigurationResponseData.fromJson(v) }
      )
    }
  }
}
