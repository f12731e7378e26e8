/*
 * Wraps a numeric code and a message, both optional, and converts them to and from a BamValue
 * object under the keys code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class CalendarCalendarDeleteResponse(
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        // Returns null for a null object instead of a response with both fields null; the code is
        // read as a Double.
        public fun fromJson(json: BamValue.ObjectValue?): CalendarCalendarDeleteResponse? = if (json == null) null else CalendarCalendarDeleteResponse(
            readDouble(json.fields["code"]),
            readString(json.fields["msg"]),
        )
    }
}
