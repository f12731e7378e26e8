/*
 * Holds the code and message of a video file download reply, and converts them to and from a
 * BamValue object under the keys code and msg.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoDownloadVideoFileResponse(
  /**
   * Response code
   */
  val code: String? = null,
  /**
   * Response message
   */
  val msg: String? = null
) : BamJsonSerializable {
  /**
   * code is kept as a String but goes out through the int64 helper, and fromJson reads it back
   * with readInt64, so both methods must use the same form.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    // A null object gives a null result; any other object always yields a response.
    fun fromJson(json: BamValue.ObjectValue?): VideoDownloadVideoFileResponse? =
        json?.let {
          VideoDownloadVideoFileResponse(
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"])
          )
        }

  }
}
