/*
 * Holds one optional identifier that goes on the wire under the key "session_id" and is named
 * sessionId in Kotlin.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class SessionGetSessionInfoRequest(
    val sessionId: String? = null,
) : BamJsonSerializable {
    /**
     * The id is a String in Kotlin, but it is written with bamInt64NumberOrNull here and read with
     * readInt64 in fromJson, so change both together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to sessionId.bamInt64NumberOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionGetSessionInfoRequest? {
            json ?: return null
            return SessionGetSessionInfoRequest(
                sessionId = json.fields["session_id"].readInt64(),
            )
        }
    }
}
