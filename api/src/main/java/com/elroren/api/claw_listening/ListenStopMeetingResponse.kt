/*
 * Holds the reply to a stop-meeting call, a numeric code and a message, and converts it to and
 * from a JSON object.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ListenStopMeetingResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListenStopMeetingResponse? {
            // A null object yields a null response rather than one whose fields are all null.
            if (json == null) return null
            return ListenStopMeetingResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }

    }
}
