/*
 * Holds the result of running a command on a device: exit code, standard output, standard error
 * and a system error text, each nullable and defaulting to null. toJson and fromJson use the same
 * snake_case keys, so an object written by one is read back field for field by the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentDeviceAgentDeviceExecData(
    val exitCode: String? = null,
    val stdout: String? = null,
    val stderr: String? = null,
    val systemError: String? = null,
) : BamJsonSerializable {
    /**
     * The Kotlin names are camelCase while the keys exit_code and system_error are snake_case, so
     * renaming one side alone breaks the pairing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "exit_code" to bamValueOrNull(exitCode),
        "stdout" to bamValueOrNull(stdout),
        "stderr" to bamValueOrNull(stderr),
        "system_error" to bamValueOrNull(systemError),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceExecData? {
            if (json == null) {
                return null
            }
            // exitCode goes through readString, not a numeric reader, so it stays text on the
            // Kotlin side.
            return AgentDeviceAgentDeviceExecData(
                readString(json.fields["exit_code"]),
                readString(json.fields["stdout"]),
                readString(json.fields["stderr"]),
                readString(json.fields["system_error"]),
            )
        }
    }
}
