/*
 * Holds an optional ListenMeeting under the "meeting" key and rebuilds it by passing that field's
 * object to ListenMeeting.fromJson; ListenGetCurrentMeetingResponse nests this class as its data
 * field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ListenGetCurrentMeetingData(
  val meeting: ListenMeeting? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
      "meeting" to bamValueOrNull(meeting)
  )

  companion object {
    // A null input gives null instead of a wrapper.
    fun fromJson(json: ObjectValue?): ListenGetCurrentMeetingData? {
      if (json == null) return null
      return ListenGetCurrentMeetingData(
          meeting = readObject(json.fields["meeting"]) { ListenMeeting.fromJson(it) }
      )
    }
  }
}
