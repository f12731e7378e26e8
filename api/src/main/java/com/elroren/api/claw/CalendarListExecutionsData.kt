/*
 * Holds one page of calendar event instances, with a cursor for the next page and a total count,
 * and converts it to and from a BamValue object. total_count is kept as a String but is written
 * and read with the int64 helpers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CalendarListExecutionsData(
  val instances: List<CalendarEventInstance>? = null,
  val nextCursor: String? = null,
  val totalCount: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "instances" to bamValueOrNull(instances),
    "next_cursor" to bamValueOrNull(nextCursor),
    "total_count" to bamInt64NumberOrNull(totalCount)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CalendarListExecutionsData? {
      if (json == null) return null
      return CalendarListExecutionsData(
        readList(json.fields["instances"]) { value ->
          readObject(value) { inner -> CalendarEventInstance.fromJson(inner) }
        },
        readString(json.fields["next_cursor"]),
        readInt64(json.fields["total_count"])
      )
    }
  }
}
