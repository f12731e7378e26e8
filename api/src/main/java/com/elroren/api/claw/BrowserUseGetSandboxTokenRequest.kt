/*
 * Request for a browser sandbox token, holding four optional string identifiers that toJson writes
 * and fromJson reads under the snake_case keys "session_id", "claw_id", "session_key" and
 * "computer_id".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BrowserUseGetSandboxTokenRequest(
    val sessionId: String? = null,
    val clawId: String? = null,
    val sessionKey: String? = null,
    val computerId: String? = null,
) : BamJsonSerializable {
    /**
     * All four keys are passed to bamObject even when their values are null.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamValueOrNull(sessionId),
        "claw_id" to bamValueOrNull(clawId),
        "session_key" to bamValueOrNull(sessionKey),
        "computer_id" to bamValueOrNull(computerId),
    )

    companion object {
        // Each field is read on its own, so an object carrying only some of the four keys still
        // produces a request with the rest left null; only a null object returns null.
        fun fromJson(json: BamValue.ObjectValue?): BrowserUseGetSandboxTokenRequest? {
            if (json == null) return null
            return BrowserUseGetSandboxTokenRequest(
            sessionId = readString(json.fields["session_id"]),
            clawId = readString(json.fields["claw_id"]),
            sessionKey = readString(json.fields["session_key"]),
            computerId = readString(json.fields["computer_id"]),
            )
        }
    }
}
