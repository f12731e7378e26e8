/*
 * Models the reply to a list-voiceprints call: a numeric code, a message and a nested data object.
 * toJson writes each property under its wire key, and fromJson reads the same keys back, handing
 * the data object to VoiceprintListVoiceprintsData.fromJson.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class VoiceprintListVoiceprintsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: VoiceprintListVoiceprintsData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(`data`)
  )
  public companion object {
      public fun fromJson(json: BamValue.ObjectValue?): VoiceprintListVoiceprintsResponse? {
          // A null input gives a null response, not an empty one, so callers must handle null.
          if (json == null) return null
          return VoiceprintListVoiceprintsResponse(
              code = readDouble(json.fields["code"]),
              msg = readString(json.fields["msg"]),
              `data` = readObject(json.fields["data"]) { inner -> VoiceprintListVoiceprintsData.fromJson(inner) }
          )
      }
  }
}
