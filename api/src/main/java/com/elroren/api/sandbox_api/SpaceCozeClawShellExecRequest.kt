/*
 * Converts a request to run a shell command on an instance to and from a BamValue object. The
 * request holds an instance id, the command text, a timeout and an authorization string, all
 * nullable. The timeout is read as a Double, and the other fields are read as strings.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SpaceCozeClawShellExecRequest(
    val instanceId: String? = null,
    val command: String? = null,
    val timeout: Double? = null,
    val authorization: String? = null,
) : BamJsonSerializable {
    /**
     * Only the "Authorization" key is capitalized, and map lookups match keys exactly, so this key
     * must be spelled the same here and in fromJson or the value will not read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to instanceId.bamValueOrNull(),
        "command" to command.bamValueOrNull(),
        "timeout" to timeout.bamValueOrNull(),
        "Authorization" to authorization.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawShellExecRequest? = json?.let {
            SpaceCozeClawShellExecRequest(
                instanceId = it.fields["instance_id"].readString(),
                command = it.fields["command"].readString(),
                timeout = it.fields["timeout"].readDouble(),
                authorization = it.fields["Authorization"].readString(),
            )
        }
    }
}
