/*
 * Holds the reply to a subtitle erase request, namely the video's ID, URL, duration and name.
 * toJson writes them into a BamValue object, and fromJson reads the same four keys back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoEraseVideoSubtitleRespPayload(
  /**
   * Video ID
   */
  val vid: String? = null,
  /**
   * Video URL
   */
  val url: String? = null,
  /**
   * Video duration
   */
  val duration: String? = null,
  /**
   * Video name
   */
  val videoName: String? = null
) : BamJsonSerializable {
  /**
   * duration is the only field that goes through the int64 helper, while the rest are plain
   * values. videoName is written under the key video_name.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "vid" to bamValueOrNull(vid),
    "url" to bamValueOrNull(url),
    "duration" to bamInt64NumberOrNull(duration),
    "video_name" to bamValueOrNull(videoName)
  )

  companion object {
    // Gives null for a null object. Otherwise each field is read from fields by its key, so an
    // absent key means the lookup yields null.
    fun fromJson(json: BamValue.ObjectValue?): VideoEraseVideoSubtitleRespPayload? =
        json?.let {
          VideoEraseVideoSubtitleRespPayload(
            vid = readString(json.fields["vid"]),
            url = readString(json.fields["url"]),
            duration = readInt64(json.fields["duration"]),
            videoName = readString(json.fields["video_name"])
          )
        }

  }
}
