/*
 * Ties one event summary and its list of instances to a date string, mapping the group to and from
 * a BamValue object with keys date, event and instances.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CalendarTimelineEventGroup(
    val date: String? = null,
    val event: CalendarEventSummary? = null,
    val instances: List<CalendarEventInstance>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "date" to bamValueOrNull(date),
        "event" to bamValueOrNull(event),
        "instances" to bamValueOrNull(instances),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CalendarTimelineEventGroup? {
            json ?: return null
            return CalendarTimelineEventGroup(
                date = readString(json.fields["date"]),
                event = readObject(json.fields["event"]) { CalendarEventSummary.fromJson(it) },
                instances = readList(json.fields["instances"]) { readObject(it) { CalendarEventInstance.fromJson(it) } },
            )
        }
    }
}
