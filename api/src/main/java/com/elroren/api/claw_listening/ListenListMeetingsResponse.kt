/*
 * Converts the list-meetings reply, a code and message plus a data object, to and from BamValue.
 * fromJson passes the data object to ListenListMeetingsData.fromJson, which in turn decodes each
 * meeting.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListenListMeetingsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ListenListMeetingsData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null json gives null. The page contents are decoded only through readObject and
        // ListenListMeetingsData, never in this class.
        fun fromJson(json: BamValue.ObjectValue?): ListenListMeetingsResponse? = json?.let {
            ListenListMeetingsResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ListenListMeetingsData.fromJson(it) }
            )
        }
    }
}
