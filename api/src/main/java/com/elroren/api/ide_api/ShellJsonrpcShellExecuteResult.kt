/*
 * Holds the outcome of a shell command (exit code, captured output streams, timeout flag and
 * process id) and maps it to and from a BamValue object under matching keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * exitCode and pid are read with readDouble and stored as Double, so an exit status of 1 arrives
 * as 1.0, and callers needing an Int must convert it.
 */
data class ShellJsonrpcShellExecuteResult(
    val exitCode: Double? = null,
    val stdout: String? = null,
    val stderr: String? = null,
    val timeout: Boolean? = null,
    val pid: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "exitCode" to bamValueOrNull(exitCode),
            "stdout" to bamValueOrNull(stdout),
            "stderr" to bamValueOrNull(stderr),
            "timeout" to bamValueOrNull(timeout),
            "pid" to bamValueOrNull(pid)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellExecuteResult? {
            // A null object gives a null result.
            if (json == null) return null
            return ShellJsonrpcShellExecuteResult(
                exitCode = json.fields["exitCode"].readDouble(),
                stdout = json.fields["stdout"].readString(),
                stderr = json.fields["stderr"].readString(),
                timeout = json.fields["timeout"].readBoolean(),
                pid = json.fields["pid"].readDouble(),
            )
        }
    }
}
