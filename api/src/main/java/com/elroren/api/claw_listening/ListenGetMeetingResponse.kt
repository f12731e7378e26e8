/*
 * Converts a get-meeting reply between its typed form and a BamValue object. toJson writes code,
 * msg and data under those keys, and fromJson reads the same keys, passing the data object to
 * ListenGetMeetingData.fromJson.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListenGetMeetingResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ListenGetMeetingData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null json gives null rather than an empty response; otherwise each field is looked up
        // under the key toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): ListenGetMeetingResponse? = json?.let {
            ListenGetMeetingResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ListenGetMeetingData.fromJson(it) }
            )
        }
    }
}
