/*
 * Holds two int64-valued fields, meeting_id and time_ms, both kept as Strings and both read back
 * with readInt64.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberLiteralOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ListenMarkMeetingRequest(
  val meetingId: String? = null,
  val timeMs: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
      "meeting_id" to bamInt64NumberOrNull(meetingId),
      "time_ms" to bamInt64NumberLiteralOrNull(timeMs)
  )

  companion object {
    fun fromJson(json: ObjectValue?): ListenMarkMeetingRequest? {
      if (json == null) return null
      return ListenMarkMeetingRequest(
          meetingId = readInt64(json.fields["meeting_id"]),
          timeMs = readInt64(json.fields["time_ms"])
      )
    }
  }
}
