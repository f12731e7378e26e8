/*
 * Models the reply to a delete-voiceprint request, which carries only a numeric code and a
 * message, with no data payload. toJson and fromJson map both under the keys "code" and "msg".
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VoiceprintDeleteVoiceprintResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VoiceprintDeleteVoiceprintResponse? {
      val objectValue = json ?: return null
      // Because code is read as a Double, an integer status in the JSON comes back as a Double;
      // for example, 0 prints as 0.0.
      return VoiceprintDeleteVoiceprintResponse(
        code = readDouble(objectValue.fields["code"]),
        msg = readString(objectValue.fields["msg"])
      )
    }
  }
}
