/*
 * Converts the output-video reply between its Kotlin form and a BamValue object. toJson writes
 * code, msg and data, and fromJson reads them back under the same keys, delegating the nested
 * object to VideoOutputVideoData.fromJson.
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

public data class VideoGetOutputVideoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: VideoOutputVideoData? = null,
) : BamJsonSerializable {
  /**
   * The code field is kept as a String but goes out through bamInt64NumberOrNull as a 64-bit
   * number, and readInt64 reads it back.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamInt64NumberOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull(),
  )

  public companion object {
    // A null json yields null, and absent keys reach the read helpers as null lookups.
    public fun fromJson(json: BamValue.ObjectValue?): VideoGetOutputVideoResponse? = json?.let {
      VideoGetOutputVideoResponse(
          code = readInt64(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          data = readObject(json.fields["data"]) { VideoOutputVideoData.fromJson(it) },
      )
    }
  }
}
