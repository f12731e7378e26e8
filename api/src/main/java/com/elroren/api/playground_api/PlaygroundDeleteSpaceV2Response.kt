/*
 * Holds the reply to a space deletion, which is a data payload, a code and a message, and converts
 * it to and from a BamValue object under the keys data, code and msg.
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

data class PlaygroundDeleteSpaceV2Response(
  val data: PlaygroundEmptyData? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code is held as a String but written through the int64 number helper, and fromJson reads it
   * back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundDeleteSpaceV2Response? {
      if (json == null) return null
      return PlaygroundDeleteSpaceV2Response(
          data = readObject(json.fields["data"]) { value -> PlaygroundEmptyData.fromJson(value) },
          code = readInt64(json.fields["code"]),
          msg = readString(json.fields["msg"]),
        )
    }
  }
}
