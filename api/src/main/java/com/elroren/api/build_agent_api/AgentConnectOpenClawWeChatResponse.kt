/*
 * Converts a six-field response, including a qr_code string, to and from a BamValue object. toJson
 * and fromJson use the same snake_case keys in both directions, and every field defaults to null.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentConnectOpenClawWeChatResponse(
    val eventType: String? = null,
    val status: String? = null,
    val qrCode: String? = null,
    val message: String? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * Code is the only property passed to bamInt64NumberOrNull even though it is held as a String.
     * The other five go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "event_type" to bamValueOrNull(eventType),
            "status" to bamValueOrNull(status),
            "qr_code" to bamValueOrNull(qrCode),
            "message" to bamValueOrNull(message),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        // Null in gives null out. Otherwise each key that toJson writes is read back, with code
        // going through readInt64 so the int64 writer is paired with the int64 reader.
        fun fromJson(json: BamValue.ObjectValue?): AgentConnectOpenClawWeChatResponse? =
            if (json == null) {
                null
            } else {
                AgentConnectOpenClawWeChatResponse(
                    eventType = readString(json.fields["event_type"]),
                    status = readString(json.fields["status"]),
                    qrCode = readString(json.fields["qr_code"]),
                    message = readString(json.fields["message"]),
                    code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                )
            }
    }
}
