/*
 * A request holding one claw id, converted to and from a BamValue object under "claw_id", in the
 * same way as SessionCreateSessionRequest.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class SessionGetMainSessionRequest(
    val clawId: String? = null,
) : BamJsonSerializable {
    /**
     * clawId is a String, yet it is written with bamInt64NumberOrNull and read with readInt64, so
     * the int64 helpers decide its wire form.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(clawId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionGetMainSessionRequest? {
            if (json == null) return null
            return SessionGetMainSessionRequest(
                clawId = readInt64(json.fields["claw_id"])
            )
        }
    }
}
