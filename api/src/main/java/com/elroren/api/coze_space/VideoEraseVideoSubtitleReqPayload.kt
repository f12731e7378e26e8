/*
 * Describes a request to erase subtitles from one video between a start and an end time, and
 * converts it to and from a BamValue object. Kotlin names are camelCase while the JSON keys are
 * snake_case, so toJson and fromJson must list the same keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoEraseVideoSubtitleReqPayload(
  /**
   * Video ID
   */
  val vid: String? = null,
  /**
   * Start time
   */
  val startTime: String? = null,
  /**
   * End time
   */
  val endTime: String? = null
) : BamJsonSerializable {
  /**
   * The two times are Strings here but are written with the int64 helper, unlike vid, so each key
   * must use matching helpers in toJson and fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "vid" to bamValueOrNull(vid),
    "start_time" to bamInt64NumberOrNull(startTime),
    "end_time" to bamInt64NumberOrNull(endTime)
  )

  companion object {
    // A null object yields null.
    fun fromJson(json: BamValue.ObjectValue?): VideoEraseVideoSubtitleReqPayload? =
        json?.let {
          VideoEraseVideoSubtitleReqPayload(
            vid = readString(json.fields["vid"]),
            startTime = readInt64(json.fields["start_time"]),
            endTime = readInt64(json.fields["end_time"])
          )
        }

  }
}
