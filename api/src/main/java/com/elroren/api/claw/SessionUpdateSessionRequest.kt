/*
 * Carries a session update of a name and a pin flag, keyed by session id, and converts it to and
 * from a BamValue object under snake_case keys. The id is a Kotlin String, yet it is read with
 * readInt64 and written with bamInt64NumberOrNull.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SessionUpdateSessionRequest(
    val sessionId: String? /* json:"session_id" */ = null,
    val name: String? /* json:"name" */ = null,
    val isPin: Boolean? /* json:"is_pin" */ = null,
): BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionUpdateSessionRequest? {
            if (json == null) {
                return null
            }
            return SessionUpdateSessionRequest(
                sessionId = readInt64(json.fields["session_id"]),
                name = readString(json.fields["name"]),
                isPin = readBoolean(json.fields["is_pin"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "session_id" to bamInt64NumberOrNull(sessionId),
            "name" to bamValueOrNull(name),
            "is_pin" to bamValueOrNull(isPin),
        )
    }
}
