/*
 * Models the reply to a range query: a numeric code, a message and a nested CalendarQueryRangeData
 * payload, converted to and from a BamValue object under matching keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CalendarQueryRangeResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CalendarQueryRangeData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): CalendarQueryRangeResponse? {
            if (json == null) return null
            // code is typed Double, so a whole-number code such as 0 is held as 0.0, and the data
            // payload is decoded by passing its object to CalendarQueryRangeData.fromJson through
            // readObject.
            return CalendarQueryRangeResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { v -> CalendarQueryRangeData.fromJson(v) },
            )
        }
    }
}
