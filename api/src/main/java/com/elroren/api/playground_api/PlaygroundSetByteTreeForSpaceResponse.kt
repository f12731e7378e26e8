/*
 * Holds a status code and message for a byte-tree reply and maps them to and from a BamValue
 * object under the keys code and msg. code is stored as a String yet is written and read through
 * the int64 helpers.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundSetByteTreeForSpaceResponse(
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundSetByteTreeForSpaceResponse? {
      // Null input returns null.
      if (json == null) return null
      return PlaygroundSetByteTreeForSpaceResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
