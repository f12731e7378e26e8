/*
 * Converts the mini program preview response to and from a BamValue object with the keys "code",
 * "msg" and "data". toJson writes each property under its key, and fromJson reads the same keys
 * back, passing the nested "data" object to the data type's own fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployV2CreateMiniProgramPreviewV2Response(
  val code: Double? = null,
  val msg: String? = null,
  val data: PublicDeployV2CreateMiniProgramPreviewV2Data? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // A null input returns null, not a response whose fields are all null.
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2CreateMiniProgramPreviewV2Response? = json?.let {
      PublicDeployV2CreateMiniProgramPreviewV2Response(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { PublicDeployV2CreateMiniProgramPreviewV2Data.fromJson(it) },
      )
    }
  }
}
