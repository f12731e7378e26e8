/*
 * Holds the create-session reply: a numeric code, a message and a nested SessionCreateSessionData,
 * each written and read under its own key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionCreateSessionResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: SessionCreateSessionData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // Parsing goes down two levels. readObject hands "data" to
        // SessionCreateSessionData.fromJson, which in turn hands "session" to
        // SessionSession::fromJson. A null json returns null before either step.
        fun fromJson(json: BamValue.ObjectValue?): SessionCreateSessionResponse? {
            if (json == null) return null
            return SessionCreateSessionResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"], SessionCreateSessionData::fromJson)
            )
        }
    }
}
