/*
 * Wraps a numeric code, a message and a CalendarListRecurringEventsData page, and maps them to and
 * from a BamValue object under the keys "code", "msg" and "data".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CalendarListRecurringEventsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CalendarListRecurringEventsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // A null json gives null. The nested page is decoded by
        // CalendarListRecurringEventsData.fromJson, which in turn decodes each event.
        fun fromJson(json: BamValue.ObjectValue?): CalendarListRecurringEventsResponse? = json?.let {
            CalendarListRecurringEventsResponse(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { value -> CalendarListRecurringEventsData.fromJson(value) },
            )
        }
    }
}
