/*
 * Models a callback request holding a session id and an error string, mapped to the keys
 * session_id and error in both directions by toJson and fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class OutboundAuthCallbackRequest(
    public val sessionId: String? = null,
    public val error: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamValueOrNull(sessionId),
        "error" to bamValueOrNull(error),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OutboundAuthCallbackRequest? {
            val value = json ?: return null
            // Each field is read on its own, so an object carrying only error still produces a
            // request.
            return OutboundAuthCallbackRequest(
                sessionId = readString(value.fields["session_id"]),
                error = readString(value.fields["error"]),
            )
        }
    }
}
