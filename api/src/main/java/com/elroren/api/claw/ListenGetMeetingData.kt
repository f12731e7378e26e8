/*
 * Holds an optional ListenMeeting under the "meeting" key and rebuilds it through
 * ListenMeeting.fromJson; ListenGetMeetingResponse nests this class as its data field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ListenGetMeetingData(
  val meeting: ListenMeeting? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
      "meeting" to bamValueOrNull(meeting)
  )

  companion object {
    fun fromJson(json: ObjectValue?): ListenGetMeetingData? {
      // A null input gives null instead of a wrapper.
      if (json == null) return null
      return ListenGetMeetingData(
          meeting = readObject(json.fields["meeting"]) { ListenMeeting.fromJson(it) }
      )
    }
  }
}
