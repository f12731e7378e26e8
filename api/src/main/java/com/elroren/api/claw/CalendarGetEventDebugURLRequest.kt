/*
 * Converts the request that names an event uid and an instance start to and from a BamValue
 * object, and fromJson reads each key back with the helper that matches the one toJson wrote it
 * with.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CalendarGetEventDebugURLRequest(
  val calendarEventUid: String? = null,
  val instanceStart: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "calendar_event_uid" to bamValueOrNull(calendarEventUid),
    "instance_start" to bamInt64NumberOrNull(instanceStart)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CalendarGetEventDebugURLRequest? {
      if (json == null) return null
      return CalendarGetEventDebugURLRequest(
        readString(json.fields["calendar_event_uid"]),
        readInt64(json.fields["instance_start"])
      )
    }
  }
}
