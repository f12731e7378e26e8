/*
 * Wraps a type-list reply: a data payload plus a code and a message. fromJson returns null for a
 * null input and decodes the nested data object with PlaygroundGetTypeListData.fromJson, while
 * toJson writes the same three keys.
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

data class PlaygroundGetTypeListResponse(
  val `data`: PlaygroundGetTypeListData? = null,
  val code: String? = null,
  val msg: String? = null,
) :
    BamJsonSerializable {
  /**
   * code is a String in Kotlin, but it is written through the int64 helper and read back with
   * readInt64, the same way the payload handles its default model id.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetTypeListResponse? {
      if (json == null) {
        return null
      }
      return PlaygroundGetTypeListResponse(
          `data` =
              readObject(json.fields["data"]) { value -> PlaygroundGetTypeListData.fromJson(value) },
          code =
              readInt64(json.fields["code"]),
          msg =
              readString(json.fields["msg"]),
      )
    }
  }
}
