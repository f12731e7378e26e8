/*
 * Models the reply to the space info request, which wraps invite data with a code and message, and
 * maps it to and from a Bam JSON object keyed data, code and msg.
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

data class PlaygroundGetSpaceInfoV2Response(
  val data: PlaygroundSpaceInfoForInviteData? = null,
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetSpaceInfoV2Response? {
      // A null object gives a null response, not one with every field empty.
      if (json == null) return null
      return PlaygroundGetSpaceInfoV2Response(
        readObject(json.fields["data"]) { PlaygroundSpaceInfoForInviteData.fromJson(it) },
        readInt64(json.fields["code"]),
        readString(json.fields["msg"])
      )
    }
  }

  /**
   * code is a String but passes through readInt64 in fromJson and bamInt64NumberOrNull here, the
   * int64 path for this field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg)
  )
}
