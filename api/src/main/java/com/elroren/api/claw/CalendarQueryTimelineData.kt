/*
 * Holds a list of CalendarTimelineEventGroup entries together with before and after cursor
 * strings, converted to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CalendarQueryTimelineData(
    val groups: List<CalendarTimelineEventGroup>? = null,
    val beforeCursor: String? = null,
    val afterCursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "groups" to groups.bamValueOrNull(),
        "before_cursor" to beforeCursor.bamValueOrNull(),
        "after_cursor" to afterCursor.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CalendarQueryTimelineData? {
            if (json == null) return null
            // Each element of groups is decoded in two steps, first readObject and then
            // CalendarTimelineEventGroup.fromJson, so the group layout is defined in that class;
            // the cursors are plain strings read from before_cursor and after_cursor.
            return CalendarQueryTimelineData(
                groups = readList(json.fields["groups"]) { v -> readObject(v) { v0 -> CalendarTimelineEventGroup.fromJson(v0) } },
                beforeCursor = readString(json.fields["before_cursor"]),
                afterCursor = readString(json.fields["after_cursor"]),
            )
        }
    }
}
