/*
 * Holds a meeting id that is a String in Kotlin but is written under "meeting_id" through the
 * int64 number helper and read back with readInt64, which yields a String again.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ListenGetMeetingRequest(
  val meetingId: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
      "meeting_id" to bamInt64NumberOrNull(meetingId)
  )

  companion object {
    fun fromJson(json: ObjectValue?): ListenGetMeetingRequest? {
      if (json == null) return null
      return ListenGetMeetingRequest(
          meetingId = readInt64(json.fields["meeting_id"])
      )
    }
  }
}
