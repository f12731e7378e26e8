/*
 * Models a shell command request with an optional background flag and maps it to and from a
 * BamValue object; toJson and fromJson share the keys "command" and "is_background", so a value
 * written by one is read back by the other.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ServerExecShell(
    val command: String? = null,
    val isBackground: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "command" to bamValueOrNull(command),
        "is_background" to bamValueOrNull(isBackground),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerExecShell? {
            // A null object gives null, not an instance with every field empty.
            if (json == null) return null
            return ServerExecShell(
                command = readString(json.fields["command"]),
                isBackground = readBoolean(json.fields["is_background"]),
            )
        }
    }
}
