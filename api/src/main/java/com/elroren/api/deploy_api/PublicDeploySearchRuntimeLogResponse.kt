/*
 * Holds the reply to a runtime-log search: an optional numeric code, a message and a nested
 * PublicDeploySearchRuntimeLogData. toJson writes the keys code, msg and data, and fromJson reads
 * those same keys back.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicDeploySearchRuntimeLogResponse(
  public val code: Double? = null,
  public val msg: String? = null,
  public val `data`: PublicDeploySearchRuntimeLogData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(`data`),
    )

  public companion object {
    // A null object gives null. Otherwise each property comes from its key, and data is passed
    // through readObject to PublicDeploySearchRuntimeLogData.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeploySearchRuntimeLogResponse? {
      if (json == null) return null
      return PublicDeploySearchRuntimeLogResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          `data` = readObject(json.fields["data"]) { PublicDeploySearchRuntimeLogData.fromJson(it) },
        )
    }
  }
}
