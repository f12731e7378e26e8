/*
 * Models the reply to a voiceprint deletion as a code and message pair that converts to and from a
 * BamValue object, using the keys "code" and "msg" in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 声纹删除响应
 */
data class VoiceprintDeleteVoiceprintResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VoiceprintDeleteVoiceprintResponse? {
      // A null input yields null rather than an empty response, while an object lacking both keys
      // still becomes an instance.
      if (json == null) return null
      return VoiceprintDeleteVoiceprintResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
      )
    }
  }
}
