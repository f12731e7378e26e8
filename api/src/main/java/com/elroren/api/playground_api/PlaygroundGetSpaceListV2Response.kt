/*
 * Wraps the v2 space list reply: a PlaygroundSpaceInfo payload, a code and a message under the
 * keys data, code and msg. The code is held as a String in Kotlin but goes through int64 helpers
 * in both directions.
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

/**
 * Response for the space list (v2).
 */
data class PlaygroundGetSpaceListV2Response(
  val data: PlaygroundSpaceInfo? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code uses bamInt64NumberOrNull rather than bamValueOrNull, and this must stay paired with
   * readInt64 in fromJson.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
    )

  companion object {
    // Returns null only for a null input; data is decoded by PlaygroundSpaceInfo.fromJson inside
    // readObject.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetSpaceListV2Response? {
      if (json == null) return null
      return PlaygroundGetSpaceListV2Response(
        data = json.fields["data"].readObject { PlaygroundSpaceInfo.fromJson(it) },
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
