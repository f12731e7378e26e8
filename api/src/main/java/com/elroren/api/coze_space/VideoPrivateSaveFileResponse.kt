/*
 * Carries the result code and message returned after saving a private video file, converting
 * between this data class and a BamValue object keyed "code" and "msg".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class VideoPrivateSaveFileResponse(public val code: String? = null, public val msg: String? = null) :
    BamJsonSerializable {
  /**
   * The code is held as a String but written through the int64 number helper, while msg uses the
   * plain value helper.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    // A null object yields null rather than an empty response.
    public fun fromJson(json: BamValue.ObjectValue?): VideoPrivateSaveFileResponse? =
      json?.let { VideoPrivateSaveFileResponse(readInt64(it.fields["code"]), readString(it.fields["msg"])) }
  }
}
