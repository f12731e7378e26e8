/*
 * Converts the video-config reply between its Kotlin form and a BamValue object. toJson writes
 * code, msg and data, and fromJson reads the same keys, delegating the nested object to
 * VideoVideoConfigData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class VideoGetVideoConfigResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: VideoVideoConfigData? = null,
) : BamJsonSerializable {
  /**
   * The code field is a String in Kotlin but is written as a 64-bit number by
   * bamInt64NumberOrNull, and readInt64 reads it back on input.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamInt64NumberOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull(),
  )

  public companion object {
    // A null json gives null. Missing keys are passed to the read helpers as null lookups.
    public fun fromJson(json: BamValue.ObjectValue?): VideoGetVideoConfigResponse? = json?.let {
      VideoGetVideoConfigResponse(
          code = readInt64(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          data = readObject(json.fields["data"]) { VideoVideoConfigData.fromJson(it) },
      )
    }
  }
}
