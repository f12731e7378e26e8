/*
 * Models a response carrying only an optional numeric code and message, with no data payload,
 * converted under the keys code and msg.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 响应类型
 */
public data class PublicDeployPauseDeployUnitResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
  )

  public companion object {
    // Returns null only for a null object; otherwise it builds an instance from whatever the code
    // and msg entries read as.
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployPauseDeployUnitResponse? {
      if (json == null) return null
      return PublicDeployPauseDeployUnitResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
      )
    }
  }
}
