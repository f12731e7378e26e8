/*
 * Holds the reply to a heartbeat-recover call, a Double code and a message, under the capitalised
 * keys "Code" and "Message" rather than the request's snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SystemHeartbeatRecoverResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message),
    )

    companion object {
        // A null object gives null; an object lacking a key still gives a response, with that
        // property read from a null lookup.
        fun fromJson(json: BamValue.ObjectValue?): SystemHeartbeatRecoverResponse? {
            if (json == null) return null
            return SystemHeartbeatRecoverResponse(
                readDouble(json.fields["Code"]),
                readString(json.fields["Message"]),
            )
        }
    }
}
