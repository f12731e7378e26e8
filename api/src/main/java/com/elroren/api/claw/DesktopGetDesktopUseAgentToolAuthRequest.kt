/*
 * Builds the request that asks for tool-auth records for one claw. It sends only its claw_id, and
 * fromJson reads the same key back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

// Request payload for get desktop use agent tool auth API
data class DesktopGetDesktopUseAgentToolAuthRequest(
    val clawId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamValueOrNull(clawId)
    )

    companion object {
        // Uses the same claw_id key as DesktopGetDesktopCommandData. A null object yields null
        // instead of a request.
        fun fromJson(json: BamValue.ObjectValue?): DesktopGetDesktopUseAgentToolAuthRequest? {
            if (json == null) {
                return null
            }
            return DesktopGetDesktopUseAgentToolAuthRequest(
                clawId = readString(json.fields["claw_id"])
            )
        }
    }
}
