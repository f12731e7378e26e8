/*
 * Holds the response envelope for sending session events: a numeric code, a message and an
 * optional SessionSendEventsResult payload, mirrored to and from a BamValue object under the keys
 * code, msg and data.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionSendEventsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: SessionSendEventsResult? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null object gives null; data is delegated to SessionSendEventsResult.fromJson through
        // readObject, and code is read as a Double to match its field type.
        fun fromJson(json: BamValue.ObjectValue?): SessionSendEventsResponse? {
            if (json == null) return null
            return SessionSendEventsResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { SessionSendEventsResult.fromJson(it) }
            )
        }
    }
}
