/*
 * Has the same shape as SessionCreateSessionData: one SessionSession under the "session" key,
 * serialized through toJson and parsed through fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class SessionGetMainSessionData(
    val session: SessionSession? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session" to bamValueOrNull(session)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionGetMainSessionData? {
            if (json == null) return null
            // toJson writes under the same "session" key, so renaming it here alone would stop a
            // written value from reading back.
            return SessionGetMainSessionData(
                session = readObject(json.fields["session"], SessionSession::fromJson)
            )
        }
    }
}
