/*
 * Holds a list of CalendarEventSummary items and a cursor string, and maps them to and from a
 * BamValue object under the keys "events" and "next_cursor".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CalendarListRecurringEventsData(
    val events: List<CalendarEventSummary>? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "events" to events.bamValueOrNull(),
        "next_cursor" to nextCursor.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CalendarListRecurringEventsData? = json?.let {
            CalendarListRecurringEventsData(
                events = it.fields["events"].readList { value -> value.readObject { item -> CalendarEventSummary.fromJson(item) } },
                nextCursor = it.fields["next_cursor"].readString(),
            )
        }
    }
}
