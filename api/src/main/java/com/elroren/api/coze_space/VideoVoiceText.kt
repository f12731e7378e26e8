/*
 * Represents one text segment with start and end times, and converts it to and from a BamValue
 * object under snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoVoiceText(
  val text: String? = null,
  val startTime: Double? = null,
  val endTime: Double? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVoiceText? {
      if (json == null) return null
      // start_time and end_time are read as doubles; nothing here checks that start precedes end
      // or that either one is present.
      return VideoVoiceText(
        text = readString(json.fields["text"]),
        startTime = readDouble(json.fields["start_time"]),
        endTime = readDouble(json.fields["end_time"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "text" to bamValueOrNull(text),
      "start_time" to bamValueOrNull(startTime),
      "end_time" to bamValueOrNull(endTime),
    )
  }
}
