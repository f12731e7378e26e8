/*
 * Converts a stop-meeting request to and from a BamValue object keyed by meeting_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ListenStopMeetingRequest(
  val meetingId: String? = null
) : BamJsonSerializable {
  /**
   * The id stays a String in Kotlin but is written with the int64 helper, matched by readInt64 in
   * fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "meeting_id" to bamInt64NumberOrNull(meetingId)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ListenStopMeetingRequest? {
      if (json == null) {
        return null
      }
      return ListenStopMeetingRequest(
        meetingId = readInt64(json.fields["meeting_id"])
      )
    }
  }
}
