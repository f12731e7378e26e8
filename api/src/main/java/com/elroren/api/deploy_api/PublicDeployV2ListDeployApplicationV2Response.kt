/*
 * Wraps the list call's result as a code, a message and an optional data payload. fromJson reads
 * code and msg directly and passes the "data" object through readObject to
 * PublicDeployV2ListDeployApplicationV2Data.fromJson, which then parses the items. toJson writes
 * the same three keys back.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployV2ListDeployApplicationV2Response(
  val code: Double? = null,
  val msg: String? = null,
  val data: PublicDeployV2ListDeployApplicationV2Data? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2ListDeployApplicationV2Response? {
      // A null object gives a null response, not one with every field empty.
      if (json == null) return null
      return PublicDeployV2ListDeployApplicationV2Response(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { PublicDeployV2ListDeployApplicationV2Data.fromJson(it) },
      )
    }
  }
}
