/*
 * Converts the delete-application response to and from a BamValue object keyed "code", "msg" and
 * "data", with "code" held as a Double. The nested "data" object goes to its own fromJson, which
 * builds a data instance with no fields.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployV2DeleteDeployApplicationV2Response(
  val code: Double? = null,
  val msg: String? = null,
  val data: PublicDeployV2DeleteDeployApplicationV2Data? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // A null input returns null rather than a response whose fields are all null.
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2DeleteDeployApplicationV2Response? = json?.let {
      PublicDeployV2DeleteDeployApplicationV2Response(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { PublicDeployV2DeleteDeployApplicationV2Data.fromJson(it) },
      )
    }
  }
}
