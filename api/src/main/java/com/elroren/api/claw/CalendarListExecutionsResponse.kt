/*
 * Wraps a numeric code, a message and a CalendarListExecutionsData payload, and maps them to and
 * from a BamValue object under the keys "data", "code" and "msg" in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CalendarListExecutionsResponse(
    val data: CalendarListExecutionsData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // A null json gives null rather than an all-null response. The nested payload is decoded
        // by CalendarListExecutionsData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): CalendarListExecutionsResponse? = json?.let {
            CalendarListExecutionsResponse(
                data = it.fields["data"].readObject { value -> CalendarListExecutionsData.fromJson(value) },
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}
