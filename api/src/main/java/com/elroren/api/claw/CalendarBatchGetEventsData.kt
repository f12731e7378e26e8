/*
 * Holds the data payload of a batch calendar events reply, converting its events list to and from
 * the wire object under the key events.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class CalendarBatchGetEventsData(
    val events: List<CalendarEventSummary>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "events" to events.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CalendarBatchGetEventsData? {
            if (json == null) return null
            return CalendarBatchGetEventsData(
                events = json.fields["events"].readList { it.readObject { v -> CalendarEventSummary.fromJson(v) } },
            )
        }
    }
}
