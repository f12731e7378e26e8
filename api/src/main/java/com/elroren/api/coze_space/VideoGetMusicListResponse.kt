/*
 * Converts the music-list reply between its Kotlin form and a BamValue object. toJson writes code,
 * msg and data under fixed keys, and fromJson reads the same keys back, handing the nested data
 * object to VideoGetMusicListData.fromJson.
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

public data class VideoGetMusicListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: VideoGetMusicListData? = null,
) : BamJsonSerializable {
  /**
   * The code field is held as a String but is written through bamInt64NumberOrNull, so it is sent
   * as a 64-bit number, not as text.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamInt64NumberOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull(),
  )

  public companion object {
    // A null json gives null. A missing key gives a null lookup, which is passed to the read
    // helper unchanged.
    public fun fromJson(json: BamValue.ObjectValue?): VideoGetMusicListResponse? = json?.let {
      VideoGetMusicListResponse(
          code = readInt64(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          data = readObject(json.fields["data"]) { VideoGetMusicListData.fromJson(it) },
      )
    }
  }
}
