/*
 * Holds the put-configuration response's code and msg, which toJson writes and the companion
 * fromJson reads under the same keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * code is a Double here and is read with readDouble, whereas the code2session response keeps its
 * code as a String read with readInt64.
 */
public data class PutOAuth2ConfigurationResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg)
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): PutOAuth2ConfigurationResponse? =
        json?.let {
          PutOAuth2ConfigurationResponse(
              code = readDouble(json.fields["code"]),
              msg = readString(json.fields["msg"]),
          )
        }
  }
}
