/*
 * Holds the parameters of a recurring-events list request (claw and project ids, an include_once
 * flag, a cursor and a limit) and converts them to and from a BamValue object. Each property maps
 * to a snake_case key, and toJson and fromJson use the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers set only the fields they need.
 */
data class CalendarListRecurringEventsRequest(
    val clawId: String? = null,
    val clawIds: List<String>? = null,
    val projectIds: List<String>? = null,
    val includeOnce: Boolean? = null,
    val cursor: String? = null,
    val limit: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to clawId.bamValueOrNull(),
        "claw_ids" to clawIds.bamValueOrNull(),
        "project_ids" to projectIds.bamValueOrNull(),
        "include_once" to includeOnce.bamValueOrNull(),
        "cursor" to cursor.bamValueOrNull(),
        "limit" to limit.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CalendarListRecurringEventsRequest? = json?.let {
            CalendarListRecurringEventsRequest(
                clawId = it.fields["claw_id"].readString(),
                clawIds = it.fields["claw_ids"].readList { value -> value.readString() },
                projectIds = it.fields["project_ids"].readList { value -> value.readString() },
                includeOnce = it.fields["include_once"].readBoolean(),
                cursor = it.fields["cursor"].readString(),
                limit = it.fields["limit"].readDouble(),
            )
        }
    }
}
