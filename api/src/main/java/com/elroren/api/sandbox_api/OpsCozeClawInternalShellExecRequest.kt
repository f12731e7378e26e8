/*
 * Describes a shell command to run on an instance and serializes it under snake_case keys. toJson
 * and fromJson share the keys instance_id, command and timeout, so changing one side alone breaks
 * the round trip.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class OpsCozeClawInternalShellExecRequest(
    val instanceId: String? = null,
    val command: String? = null,
    val timeout: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to instanceId.bamValueOrNull(),
        "command" to command.bamValueOrNull(),
        "timeout" to timeout.bamValueOrNull()
    )

    companion object {
        // A null object gives null rather than an empty request, so callers must handle both a
        // null result and null properties.
        fun fromJson(json: BamValue.ObjectValue?): OpsCozeClawInternalShellExecRequest? = json?.let {
            OpsCozeClawInternalShellExecRequest(
                instanceId = readString(it.fields["instance_id"]),
                command = readString(it.fields["command"]),
                timeout = readDouble(it.fields["timeout"])
            )
        }
    }
}
