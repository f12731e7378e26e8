/*
 * Holds the claw id of a create-session request and converts it to and from a BamValue object
 * under "claw_id".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class SessionCreateSessionRequest(
    val clawId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(clawId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionCreateSessionRequest? {
            if (json == null) return null
            return SessionCreateSessionRequest(
                clawId = readInt64(json.fields["claw_id"])
            )
        }
    }
}
