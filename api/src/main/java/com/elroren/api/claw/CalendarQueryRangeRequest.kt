/*
 * Carries the parameters of a calendar range query and converts them to and from a BamValue
 * object. toJson writes each property under a snake_case key, and fromJson reads back the same six
 * keys, so a key renamed in one method must be renamed in the other to keep a round trip intact.
 * Every property is optional, and the two id filters are lists of strings.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Query range request
 */
public data class CalendarQueryRangeRequest(
    val startDate: String? = null,
    val endDate: String? = null,
    val timezone: String? = null,
    val clawId: String? = null,
    val clawIds: List<String>? = null,
    val projectIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_date" to startDate.bamValueOrNull(),
        "end_date" to endDate.bamValueOrNull(),
        "timezone" to timezone.bamValueOrNull(),
        "claw_id" to clawId.bamValueOrNull(),
        "claw_ids" to clawIds.bamValueOrNull(),
        "project_ids" to projectIds.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CalendarQueryRangeRequest? {
            // A null input yields a null request; any non-null object yields a request, even one
            // holding none of the expected keys.
            if (json == null) return null
            return CalendarQueryRangeRequest(
                startDate = readString(json.fields["start_date"]),
                endDate = readString(json.fields["end_date"]),
                timezone = readString(json.fields["timezone"]),
                clawId = readString(json.fields["claw_id"]),
                clawIds = readList(json.fields["claw_ids"]) { v -> readString(v) },
                projectIds = readList(json.fields["project_ids"]) { v -> readString(v) },
            )
        }
    }
}
