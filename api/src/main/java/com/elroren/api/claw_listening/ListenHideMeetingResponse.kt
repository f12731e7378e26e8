/*
 * Converts a hide-meeting reply, which has only a status code and a message, to and from a
 * BamValue object under the keys code and msg.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ListenHideMeetingResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null json gives null; any non-null object gives a response, with each field taken from
        // its own key.
        fun fromJson(json: BamValue.ObjectValue?): ListenHideMeetingResponse? = json?.let {
            ListenHideMeetingResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
