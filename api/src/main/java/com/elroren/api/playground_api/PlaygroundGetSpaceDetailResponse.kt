/*
 * Models the reply to a space detail query and maps it to and from a Bam JSON object under the
 * keys data, code and msg.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundGetSpaceDetailResponse(
  val data: PlaygroundBotSpaceV2? = null,
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetSpaceDetailResponse? {
      if (json == null) return null
      return PlaygroundGetSpaceDetailResponse(
        readObject(json.fields["data"]) { PlaygroundBotSpaceV2.fromJson(it) },
        readInt64(json.fields["code"]),
        readString(json.fields["msg"])
      )
    }
  }

  /**
   * code is a String property, yet fromJson reads it with readInt64 and this method writes it with
   * bamInt64NumberOrNull, so the field goes through the int64 helpers both ways.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg)
  )
}
