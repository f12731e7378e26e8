/*
 * Carries the message text sent with a ping. toJson stores it under "message", and fromJson reads
 * that key back with readString.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxJsonrpcSandboxPingParam(
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "message" to bamValueOrNull(message)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcSandboxPingParam? {
            // A null object gives a null param, not one with an empty message.
            if (json == null) return null
            return SandboxJsonrpcSandboxPingParam(
                message = readString(json.fields["message"])
            )
        }
    }
}
