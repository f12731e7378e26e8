/*
 * Holds the envelope of a get-current-meeting reply: a numeric code, a message and a data object,
 * each optional, with BamValue conversion in both directions.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListenGetCurrentMeetingResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ListenGetCurrentMeetingData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // Returns null only for a null input. The code is read as a Double, and data is handed to
        // ListenGetCurrentMeetingData.fromJson, so the meeting is parsed two levels down.
        fun fromJson(json: BamValue.ObjectValue?): ListenGetCurrentMeetingResponse? {
            if (json == null) return null
            return ListenGetCurrentMeetingResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { ListenGetCurrentMeetingData.fromJson(it) },
            )
        }
    }
}
