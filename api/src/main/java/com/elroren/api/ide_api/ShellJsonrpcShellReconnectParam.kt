/*
 * Wraps the session ID sent as the params of a shell reconnect request, mapped to and from the
 * single "sessionId" key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ShellJsonrpcShellReconnectParam(
    /**
     * 会话ID
     */
    val sessionId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sessionId" to bamValueOrNull(this.sessionId),
    )

    companion object {
        // Only a null input gives null. Any other object yields an instance whose sessionId comes
        // from readString.
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellReconnectParam? {
            if (json == null) return null
            return ShellJsonrpcShellReconnectParam(
                sessionId = json.fields["sessionId"].readString()
            )
        }
    }
}
