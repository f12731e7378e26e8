/*
 * Carries the filter for listing executions: a uid, a claw id, a date range, a paging cursor and
 * limit, and a timezone. Each is mapped to and from a BamValue object under its snake_case key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CalendarListExecutionsRequest(
  val uid: String? = null,
  val clawId: String? = null,
  val startDate: String? = null,
  val endDate: String? = null,
  val cursor: String? = null,
  val limit: Double? = null,
  val timezone: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "uid" to bamValueOrNull(uid),
    "claw_id" to bamValueOrNull(clawId),
    "start_date" to bamValueOrNull(startDate),
    "end_date" to bamValueOrNull(endDate),
    "cursor" to bamValueOrNull(cursor),
    "limit" to bamValueOrNull(limit),
    "timezone" to bamValueOrNull(timezone)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CalendarListExecutionsRequest? {
      if (json == null) return null
      // The arguments are positional, and six of the seven are Strings, so reordering the
      // properties without reordering these reads would swap values with no compile error.
      return CalendarListExecutionsRequest(
        readString(json.fields["uid"]),
        readString(json.fields["claw_id"]),
        readString(json.fields["start_date"]),
        readString(json.fields["end_date"]),
        readString(json.fields["cursor"]),
        readDouble(json.fields["limit"]),
        readString(json.fields["timezone"])
      )
    }
  }
}
