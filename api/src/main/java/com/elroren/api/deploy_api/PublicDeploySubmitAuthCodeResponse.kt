/*
 * Wraps the reply to a submit-auth-code call as an optional code, a message and a
 * PublicDeploySubmitAuthCodeData payload. toJson writes the keys code, msg and data, and fromJson
 * reads them back.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicDeploySubmitAuthCodeResponse(
  public val code: Double? = null,
  public val msg: String? = null,
  public val `data`: PublicDeploySubmitAuthCodeData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(`data`),
    )

  public companion object {
    // A null object gives null. The data field goes through readObject to
    // PublicDeploySubmitAuthCodeData.fromJson, which yields an instance with no fields of its own.
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeploySubmitAuthCodeResponse? {
      if (json == null) return null
      return PublicDeploySubmitAuthCodeResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          `data` = readObject(json.fields["data"]) { PublicDeploySubmitAuthCodeData.fromJson(it) },
        )
    }
  }
}
