/*
 * Holds a numeric code and a message and converts them to and from an object keyed code and msg.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ListenMarkMeetingResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * Both fields are written with bamValueOrNull rather than with an int64 helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null json gives a null response. code is read with readDouble, so a whole-number code
        // is kept as a Double, such as 0.0 for 0.
        fun fromJson(json: BamValue.ObjectValue?): ListenMarkMeetingResponse? = json?.let {
            ListenMarkMeetingResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
