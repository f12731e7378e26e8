/*
 * Carries a command string, a working directory, environment entries, a timeout and an ANSI flag,
 * and converts them to and from a BamValue object. toJson and fromJson use the same key set, so a
 * new field must be added to both.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class ShellJsonrpcShellExecuteParam(
    val command: String? = null,
    val cwd: String? = null,
    val env: Map<String, BamValue>? = null,
    val timeout: Double? = null,
    val needAnsi: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "command" to bamValueOrNull(command),
            "cwd" to bamValueOrNull(cwd),
            "env" to bamValueOrNull(env),
            "timeout" to bamValueOrNull(timeout),
            "need_ansi" to bamValueOrNull(needAnsi),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellExecuteParam? =
            if (json == null) {
                null
            } else {
                ShellJsonrpcShellExecuteParam(
                    command = json.fields["command"].readString(),
                    cwd = json.fields["cwd"].readString(),
                    env = json.fields["env"].readJsonObject(),
                    timeout = json.fields["timeout"].readDouble(),
                    needAnsi = json.fields["need_ansi"].readBoolean(),
                )
            }
    }
}
