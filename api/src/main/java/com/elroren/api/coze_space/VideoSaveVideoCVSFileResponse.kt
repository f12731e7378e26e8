/*
 * Converts a save-file response, a code and a message, to and from a BamValue object. code is held
 * as a String but goes through the Int64 helpers in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoSaveVideoCVSFileResponse(
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  /**
   * bamInt64NumberOrNull here pairs with readInt64 in fromJson, so keep both in step if code
   * changes.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoSaveVideoCVSFileResponse? {
      if (json == null) return null
      return VideoSaveVideoCVSFileResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"])
      )
    }
  }
}
