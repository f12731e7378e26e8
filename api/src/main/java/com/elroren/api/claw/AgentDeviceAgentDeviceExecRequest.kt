/*
 * Describes a request to run a command on a named device, with an optional session, working
 * directory, timeout and claw_id. toJson builds the outgoing object and fromJson rebuilds the
 * request from one, using the same keys in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentDeviceAgentDeviceExecRequest(
    val deviceName: String? = null,
    val command: String? = null,
    val sessionId: String? = null,
    val cwd: String? = null,
    val timeout: String? = null,
    val clawId: String? = null,
) : BamJsonSerializable {
    /**
     * session_id and timeout are held as strings but go through the Int64 helpers,
     * bamInt64NumberOrNull when written and readInt64 when read, while the other fields use the
     * plain value and string helpers. A new numeric field kept as a string needs the same pairing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_name" to bamValueOrNull(deviceName),
        "command" to bamValueOrNull(command),
        "session_id" to bamInt64NumberOrNull(sessionId),
        "cwd" to bamValueOrNull(cwd),
        "timeout" to bamInt64NumberOrNull(timeout),
        "claw_id" to bamValueOrNull(clawId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceExecRequest? {
            if (json == null) {
                return null
            }
            // Arguments are positional in constructor order, and all six are String?. Swapping two
            // here would still compile but would put values in the wrong fields.
            return AgentDeviceAgentDeviceExecRequest(
                readString(json.fields["device_name"]),
                readString(json.fields["command"]),
                readInt64(json.fields["session_id"]),
                readString(json.fields["cwd"]),
                readInt64(json.fields["timeout"]),
                readString(json.fields["claw_id"]),
            )
        }
    }
}
