/*
 * Holds an optional uid and claw id and converts them to and from a JSON object, using the keys
 * "uid" and "claw_id" in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CalendarCalendarTriggerRequest(
  val uid: String? = null,
  val clawId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "uid" to uid.bamValueOrNull(),
    "claw_id" to clawId.bamValueOrNull(),
  )

  public companion object {
    // Returns null only when the given object is null; otherwise it builds a request from the two
    // keyed fields, read with readString.
    public fun fromJson(json: BamValue.ObjectValue?): CalendarCalendarTriggerRequest? {
      if (json == null) return null
      return CalendarCalendarTriggerRequest(
        uid = (json.fields["uid"]).readString(),
        clawId = (json.fields["claw_id"]).readString(),
      )
    }
  }
}
