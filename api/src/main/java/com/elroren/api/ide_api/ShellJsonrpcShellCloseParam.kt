/*
 * Converts a session ID and a signal, both strings, between the typed class and a BamValue object,
 * using keys spelled exactly like the property names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * @param sessionId Session ID
 * @param signal Signal to close the terminal
 */
data class ShellJsonrpcShellCloseParam(
    val sessionId: String? = null,
    val signal: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sessionId" to bamValueOrNull(sessionId),
        "signal" to bamValueOrNull(signal)
    )

    companion object {
        // Returns null for null input. Otherwise sessionId and signal are each read as strings
        // from the same keys that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellCloseParam? = when (json) {
            null -> null
            else -> ShellJsonrpcShellCloseParam(
                sessionId = json.fields["sessionId"].readString(),
                signal = json.fields["signal"].readString()
            )
        }
    }
}
