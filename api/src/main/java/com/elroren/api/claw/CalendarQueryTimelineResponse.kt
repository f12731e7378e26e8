/*
 * Carries one calendar timeline query reply, an optional data payload with a numeric code and
 * message, and maps it to and from a BamValue object tree under the keys data, code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CalendarQueryTimelineResponse(
    val data: CalendarQueryTimelineData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CalendarQueryTimelineResponse? {
            // A null object gives a null response, not a response whose fields are all null, so
            // callers must handle both cases.
            json ?: return null
            return CalendarQueryTimelineResponse(
                data = readObject(json.fields["data"]) { CalendarQueryTimelineData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
