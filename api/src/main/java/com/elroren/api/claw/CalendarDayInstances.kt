/*
 * Groups the event instances of one date and converts between this type and a JSON object with
 * keys "date" and "instances". Each list element is turned into a CalendarEventInstance through
 * that type's own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CalendarDayInstances(
  val date: String? = null,
  val instances: List<CalendarEventInstance>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "date" to date.bamValueOrNull(),
    "instances" to instances.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CalendarDayInstances? {
      // Returns null only when the object itself is null; otherwise it builds a value from the two
      // keys.
      if (json == null) return null
      return CalendarDayInstances(
        date = (json.fields["date"]).readString(),
        instances = (json.fields["instances"]).readList { it.readObject { CalendarEventInstance.fromJson(it) } },
      )
    }
  }
}
