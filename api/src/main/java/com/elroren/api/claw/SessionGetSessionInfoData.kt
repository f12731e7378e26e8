/*
 * Wraps one optional SessionSession under the key "session". It is written with bamValueOrNull and
 * parsed by SessionSession.fromJson inside readObject.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class SessionGetSessionInfoData(
    val session: SessionSession? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session" to session.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionGetSessionInfoData? {
            // Null input returns null instead of an empty wrapper.
            json ?: return null
            return SessionGetSessionInfoData(
                session = json.fields["session"].readObject { SessionSession.fromJson(it) },
            )
        }
    }
}
