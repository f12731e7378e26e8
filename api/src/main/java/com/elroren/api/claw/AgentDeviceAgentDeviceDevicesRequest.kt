/*
 * Carries the session and claw identifiers for a devices query, mapping camelCase properties to
 * snake_case JSON keys in both directions. fromJson returns null only for a null object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentDeviceAgentDeviceDevicesRequest(
    val sessionId: String? = null,
    val clawId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamInt64NumberOrNull(this.sessionId),
        "claw_id" to bamValueOrNull(this.clawId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceDevicesRequest? {
            if (json == null) {
                return null
            }
            return AgentDeviceAgentDeviceDevicesRequest(
                readInt64(json.fields["session_id"]),
                readString(json.fields["claw_id"]),
            )
        }
    }
}
