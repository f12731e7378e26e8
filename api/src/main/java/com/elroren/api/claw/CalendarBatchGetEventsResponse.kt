/*
 * Wraps a batch calendar events reply as a code, a message and a nested data payload; fromJson
 * reads the payload through CalendarBatchGetEventsData.fromJson and toJson writes it back under
 * the same data key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CalendarBatchGetEventsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CalendarBatchGetEventsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CalendarBatchGetEventsResponse? {
            if (json == null) return null
            return CalendarBatchGetEventsResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { CalendarBatchGetEventsData.fromJson(it) },
            )
        }
    }
}
