/*
 * Converts a video resolution enhance response between Kotlin properties and a BamValue object
 * under the keys vid, url, duration and video_name. duration is a String property but uses the
 * Int64 helpers in both directions, while the other three use the string ones.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoResolutionEnhanceRespPayload(
  val vid: String? = null,
  val url: String? = null,
  val duration: String? = null,
  val videoName: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "vid" to bamValueOrNull(vid),
    "url" to bamValueOrNull(url),
    "duration" to bamInt64NumberOrNull(duration),
    "video_name" to bamValueOrNull(videoName)
  )

  companion object {
    // A null object yields null rather than an empty payload.
    fun fromJson(json: BamValue.ObjectValue?): VideoResolutionEnhanceRespPayload? {
      if (json == null) return null
      return VideoResolutionEnhanceRespPayload(
        vid = readString(json.fields["vid"]),
        url = readString(json.fields["url"]),
        duration = readInt64(json.fields["duration"]),
        videoName = readString(json.fields["video_name"])
      )
    }
  }
}
