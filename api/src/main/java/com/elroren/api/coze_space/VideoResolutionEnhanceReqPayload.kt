/*
 * Converts a video resolution enhance request between Kotlin properties and a BamValue object,
 * with toJson and fromJson using the same four snake_case keys. The two time values are String
 * properties, yet they pass through the Int64 helpers in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoResolutionEnhanceReqPayload(
  val vid: String? = null,
  val resolution: String? = null,
  val startTime: String? = null,
  val endTime: String? = null,
) : BamJsonSerializable {
  /**
   * This stays paired with the readInt64 reads in fromJson. Changing only one side breaks the
   * round trip for start_time and end_time.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "vid" to bamValueOrNull(vid),
    "resolution" to bamValueOrNull(resolution),
    "start_time" to bamInt64NumberOrNull(startTime),
    "end_time" to bamInt64NumberOrNull(endTime)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoResolutionEnhanceReqPayload? {
      if (json == null) return null
      return VideoResolutionEnhanceReqPayload(
        vid = readString(json.fields["vid"]),
        resolution = readString(json.fields["resolution"]),
        startTime = readInt64(json.fields["start_time"]),
        endTime = readInt64(json.fields["end_time"])
      )
    }
  }
}
