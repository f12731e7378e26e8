/*
 * Models the reply to an update-voiceprint call: a numeric code, a message and a data object
 * holding the updated voiceprint. toJson and fromJson use the same three keys, and the nested
 * object is parsed by VoiceprintUpdateVoiceprintData.fromJson.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class VoiceprintUpdateVoiceprintResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: VoiceprintUpdateVoiceprintData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(`data`)
  )
  public companion object {
      public fun fromJson(json: BamValue.ObjectValue?): VoiceprintUpdateVoiceprintResponse? {
          // A null input gives a null response rather than one with all fields null.
          if (json == null) return null
          return VoiceprintUpdateVoiceprintResponse(
              code = readDouble(json.fields["code"]),
              msg = readString(json.fields["msg"]),
              `data` = readObject(json.fields["data"]) { inner -> VoiceprintUpdateVoiceprintData.fromJson(inner) }
          )
      }
  }
}
