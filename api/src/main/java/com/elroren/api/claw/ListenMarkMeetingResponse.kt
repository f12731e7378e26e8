/*
 * Models a reply that carries a numeric code and a message, and converts it to and from a BamValue
 * object under the keys "code" and "msg". toJson and fromJson use the same two keys, so fromJson
 * can read back what toJson writes.
 */
package com.elroren.api.claw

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenMarkMeetingResponse? {
            // A null input gives a null response rather than one with empty fields.
            if (json == null) return null
            return ListenMarkMeetingResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
