/*
 * Models the reply to voiceprint creation: a numeric code, a message and a nested data object.
 * toJson writes all three keys. fromJson reads them back and hands the "data" object to
 * VoiceprintCreateVoiceprintData.fromJson, which in turn decodes the voiceprint inside it.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VoiceprintCreateVoiceprintResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: VoiceprintCreateVoiceprintData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VoiceprintCreateVoiceprintResponse? {
      // Only a null json gives a null response; a present object gives a response whose fields may
      // each be null.
      val objectValue = json ?: return null
      return VoiceprintCreateVoiceprintResponse(
        code = readDouble(objectValue.fields["code"]),
        msg = readString(objectValue.fields["msg"]),
        data = readObject(objectValue.fields["data"], { VoiceprintCreateVoiceprintData.fromJson(it) })
      )
    }
  }
}
