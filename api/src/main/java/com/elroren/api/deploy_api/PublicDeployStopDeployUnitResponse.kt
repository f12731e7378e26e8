/*
 * Holds the reply to a stop-deploy-unit call: an optional numeric code and message, with no data
 * payload. toJson writes the keys code and msg, and fromJson reads those keys back, turning a null
 * object into a null result.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class PublicDeployStopDeployUnitResponse(
  public val code: Double? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
    )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployStopDeployUnitResponse? {
      if (json == null) return null
      return PublicDeployStopDeployUnitResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
        )
    }
  }
}
