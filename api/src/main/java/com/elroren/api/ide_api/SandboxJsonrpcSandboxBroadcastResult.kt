/*
 * Holds the one success flag of a broadcast result. toJson writes it under "success", and fromJson
 * reads that key back with readBoolean.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class SandboxJsonrpcSandboxBroadcastResult(
    val success: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "success" to bamValueOrNull(success)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcSandboxBroadcastResult? {
            // A null input yields null, which differs from a result whose success is unset.
            if (json == null) return null
            return SandboxJsonrpcSandboxBroadcastResult(
                success = readBoolean(json.fields["success"])
            )
        }
    }
}
