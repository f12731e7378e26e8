/*
 * Models the voiceprint list reply as a code and message plus a nested data object holding the
 * voiceprints. Serializing and parsing use the keys "code", "msg" and "data", and parsing hands
 * the nested object to VoiceprintListVoiceprintsData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 声纹列表响应
 *
 * @property data 声纹列表
 */
data class VoiceprintListVoiceprintsResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: VoiceprintListVoiceprintsData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VoiceprintListVoiceprintsResponse? {
      if (json == null) return null
      // Arguments are positional and must keep the constructor's order of code, msg, data.
      return VoiceprintListVoiceprintsResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
        readObject(json.fields["data"]) { it_ -> VoiceprintListVoiceprintsData.fromJson(it_) },
      )
    }
  }
}
