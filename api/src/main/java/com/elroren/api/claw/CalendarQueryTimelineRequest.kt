/*
 * Carries timeline query parameters, converts them to and from a BamValue object, and uses the
 * same snake_case keys in both directions. The parameters are claw and project id filters, before
 * and after cursors, a limit and a timezone. The cursor fields use the same key names and String
 * type as CalendarQueryTimelineData.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Query timeline request
 */
public data class CalendarQueryTimelineRequest(
    val clawIds: List<String>? = null,
    val projectIds: List<String>? = null,
    val beforeCursor: String? = null,
    val afterCursor: String? = null,
    val limit: Double? = null,
    val timezone: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_ids" to clawIds.bamValueOrNull(),
        "project_ids" to projectIds.bamValueOrNull(),
        "before_cursor" to beforeCursor.bamValueOrNull(),
        "after_cursor" to afterCursor.bamValueOrNull(),
        "limit" to limit.bamValueOrNull(),
        "timezone" to timezone.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CalendarQueryTimelineRequest? {
            // Null in gives null out; otherwise a request is always built, with absent keys left
            // to the read helpers.
            if (json == null) return null
            // limit is typed Double, so a count such as 20 is carried as 20.0, and each list
            // element is read separately with readString.
            return CalendarQueryTimelineRequest(
                clawIds = readList(json.fields["claw_ids"]) { v -> readString(v) },
                projectIds = readList(json.fields["project_ids"]) { v -> readString(v) },
                beforeCursor = readString(json.fields["before_cursor"]),
                afterCursor = readString(json.fields["after_cursor"]),
                limit = readDouble(json.fields["limit"]),
                timezone = readString(json.fields["timezone"]),
            )
        }
    }
}
