/*
 * Holds the payload of a ping reply, a message and a ping time, which toJson and fromJson map to
 * the keys message and ping_time_ms.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SandboxJsonrpcSandboxPingResult(
    val message: String? = null,
    val pingTimeMs: String? = null,
) : BamJsonSerializable {
    /**
     * pingTimeMs is typed as a String, yet it is written with bamInt64NumberOrNull and read back
     * in fromJson with readInt64, unlike message, which uses the string helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message" to bamValueOrNull(message),
        "ping_time_ms" to bamInt64NumberOrNull(pingTimeMs),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcSandboxPingResult? {
            if (json == null) return null
            return SandboxJsonrpcSandboxPingResult(
                message = readString(json.fields["message"]),
                pingTimeMs = readInt64(json.fields["ping_time_ms"]),
            )
        }
    }
}
